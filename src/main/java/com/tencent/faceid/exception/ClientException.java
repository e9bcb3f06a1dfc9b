/*
 * Checked client-side error that carries its type. The message is the type's constant name, for
 * example NETWORK_ERROR.
 */
package com.tencent.faceid.exception;

public class ClientException extends Exception {
    private final ClientExceptionType type;

    public ClientException(ClientExceptionType type) {
        super(type.name());
        this.type = type;
    }

    public ClientExceptionType getType() { return type; }
}
