/*
 * Immutable holder of the inputs for a video check against an ID card number and name, all fixed
 * at construction. The bucket and seq go to the FaceIdRequest constructor, and the other four
 * values are only exposed through getters.
 */
package com.tencent.faceid.model;

public class VideoIdCardIdentityRequest extends FaceIdRequest {
    private final String validateData, videoPath, idCardNumber, idCardName;

    public VideoIdCardIdentityRequest(String bucket, String validateData, String videoPath, String idCardNumber,
                                      String idCardName, String seq) {
        super(bucket, seq);
        this.validateData = validateData;
        this.videoPath = videoPath;
        this.idCardNumber = idCardNumber;
        this.idCardName = idCardName;
    }

    public String getValidateData() { return validateData; }

    public String getVideoPath() { return videoPath; }

    public String getIdCardNumber() { return idCardNumber; }

    public String getIdCardName() { return idCardName; }
}
