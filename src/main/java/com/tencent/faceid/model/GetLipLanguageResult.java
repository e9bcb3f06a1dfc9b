/*
 * Parses the code and data.validate_data from a response. A missing data object or field throws
 * JSONException instead of leaving the value null.
 */
package com.tencent.faceid.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLipLanguageResult extends FaceIdResult {
    private final String validateData;

    public GetLipLanguageResult(JSONObject json) throws JSONException {
        super(json);
        validateData = json.getJSONObject("data").getString("validate_data");
    }

    public String getValidateData() { return validateData; }
}
