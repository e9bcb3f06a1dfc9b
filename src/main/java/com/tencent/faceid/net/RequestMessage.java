/*
 * Pairs a target URL with two string maps of form fields. AbsTask posts the params map to the url
 * and does not read commonParams.
 */
package com.tencent.faceid.net;

import java.util.Map;

public class RequestMessage {
    public final String url;
    public final Map<String, String> params, commonParams;

    public RequestMessage(String url, Map<String, String> params, Map<String, String> commonParams) {
        this.url = url;
        this.params = params;
        this.commonParams = commonParams;
    }
}
