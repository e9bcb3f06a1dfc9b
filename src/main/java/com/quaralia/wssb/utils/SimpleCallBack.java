package com.quaralia.wssb.utils;

/**
 * Generic result callback: onResponse with a value on success, or onFailure with an error number,
 * a message and an optional value.
 */
public interface SimpleCallBack<T> {
    void onFailure(int errorNo, String strMsg, T t);

    void onResponse(T t);
}
