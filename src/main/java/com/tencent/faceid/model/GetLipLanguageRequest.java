/*
 * Lip-language request carrying only the base bucket and sequence fields.
 */
package com.tencent.faceid.model;

public class GetLipLanguageRequest extends FaceIdRequest {
    public GetLipLanguageRequest(String bucket, String seq) {
        super(bucket, seq);
    }
}
