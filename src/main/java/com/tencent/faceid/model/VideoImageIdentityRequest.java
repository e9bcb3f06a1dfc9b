/*
 * Immutable holder of the inputs for a video check against an image. The compare flag sits beside
 * the validate data and both paths. The bucket and seq go to the FaceIdRequest constructor, and
 * every value is read back through a getter.
 */
package com.tencent.faceid.model;

public class VideoImageIdentityRequest extends FaceIdRequest {
    private final String validateData, videoPath, imagePath;
    private final boolean compare;

    public VideoImageIdentityRequest(String bucket, String validateData, String videoPath, String imagePath,
                                     boolean compare, String seq) {
        super(bucket, seq);
        this.validateData = validateData;
        this.videoPath = videoPath;
        this.imagePath = imagePath;
        this.compare = compare;
    }

    public String getValidateData() { return validateData; }

    public String getVideoPath() { return videoPath; }

    public String getImagePath() { return imagePath; }

    public boolean isCompare() { return compare; }
}
