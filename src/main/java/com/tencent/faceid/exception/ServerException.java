/*
 * Server-side error whose message joins the code and text, so 500 and "busy" give "500 busy".
 */
package com.tencent.faceid.exception;

public class ServerException extends Exception {
    public ServerException(int code, String message) {
        super(code + " " + message);
    }
}
