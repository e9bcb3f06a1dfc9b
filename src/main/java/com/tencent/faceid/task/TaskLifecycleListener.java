/*
 * Callbacks that AbsTask fires when a task is sent, succeeds, fails or is cancelled.
 */
package com.tencent.faceid.task;

public interface TaskLifecycleListener<T> {
    void onCancel(T task);

    void onFail(T task);

    void onSend(T task);

    void onSuccess(T task);
}
