/*
 * Base for face requests. Bucket and sequence are fixed at construction, while the signature is
 * set later and stays null until setSign is called.
 */
package com.tencent.faceid.model;

public abstract class FaceIdRequest {
    private final String bucket;
    private final String seq;
    private String sign;

    protected FaceIdRequest(String bucket, String seq) {
        this.bucket = bucket;
        this.seq = seq;
    }

    public String getBucket() { return bucket; }

    public String getSeq() { return seq; }

    public String getSign() { return sign; }

    public void setSign(String sign) { this.sign = sign; }
}
