/*
 * Request carrying an ID card number and name, an image path and an image URL, on top of the base
 * bucket and sequence. The constructor takes the sequence last, after the image fields, and stores
 * every value unchanged.
 */
package com.tencent.faceid.model;

public class ImageIdCardCompareRequest extends FaceIdRequest {
    private final String idCardNumber, idCardName, imagePath, imageUrl;

    public ImageIdCardCompareRequest(String bucket, String idCardNumber, String idCardName, String imagePath,
                                     String imageUrl, String seq) {
        super(bucket, seq);
        this.idCardNumber = idCardNumber;
        this.idCardName = idCardName;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
    }

    public String getIdCardNumber() { return idCardNumber; }

    public String getIdCardName() { return idCardName; }

    public String getImagePath() { return imagePath; }

    public String getImageUrl() { return imageUrl; }
}
