/*
 * Builds the outcome of a video and ID card check from a reply's JSON. The superclass receives the
 * whole object, and this class reads three values from its nested data object.
 */
package com.tencent.faceid.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIdCardIdentityResult extends FaceIdResult {
    private final int liveStatus, compareStatus;
    private final double similarity;

    public VideoIdCardIdentityResult(JSONObject json) throws JSONException {
        super(json);
        // A missing data object or key throws JSONException; AbsTask.call turns that into a
        // ServerException with code -1.
        JSONObject data = json.getJSONObject("data");
        liveStatus = data.getInt("live_status");
        compareStatus = data.getInt("compare_status");
        similarity = data.getDouble("similarity");
    }

    public int getLiveStatus() { return liveStatus; }

    public int getCompareStatus() { return compareStatus; }

    public double getSimilarity() { return similarity; }
}
