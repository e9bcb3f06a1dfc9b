/*
 * Turns a request of type T, plus sign and common parameters, into a RequestMessage, or fails with
 * ClientException.
 */
package com.tencent.faceid.net.parser;

import com.tencent.faceid.exception.ClientException;
import com.tencent.faceid.net.RequestMessage;

import java.util.Map;

public interface RequestParser<T> {
    RequestMessage parse(T request, Map<String, String> signParams, Map<String, String> commonParams) throws ClientException;
}
