/*
 * Kinds of client-side failure: bad request parameters, network failure, or user cancellation.
 */
package com.tencent.faceid.exception;

public enum ClientExceptionType {
    REQUEST_PARA_ERROR, NETWORK_ERROR, USER_CANCELLED
}
