/*
 * Reads the response code from JSON; a missing or non-numeric code becomes -1.
 */
package com.tencent.faceid.model;

import org.json.JSONObject;

public class FaceIdResult {
    private final int code;

    public FaceIdResult(JSONObject json) {
        code = json.optInt("code", -1);
    }

    public int getCode() { return code; }
}
