/*
 * Builds a multi-use signature. It forms a query-style string of app id, bucket, secret id,
 * expiry, current time, a random nonce and fixed u and f fields, then signs it with HMAC-SHA1
 * under the secret key. The 20-byte MAC followed by the plain string is Base64-encoded without
 * line breaks.
 */
package com.tencent.faceid.auth;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CredentialProvider {
    private final String appId, secretId, secretKey;

    public CredentialProvider(String appId, String secretId, String secretKey) {
        this.appId = appId;
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    /** base64(HMAC-SHA1(secretKey, original) + original) */
    public String getMultipleSign(String bucket, long seconds) {
        // Times are Unix seconds, and expiry is now plus seconds; for example, now 1000 and
        // seconds 60 give e=1060 and t=1000.
        long now = System.currentTimeMillis() / 1000;
        // nextInt(1000000000) gives a nonce from 0 to 999999999.
        String original = "a=" + appId + "&b=" + bucket + "&k=" + secretId + "&e=" + (now + seconds)
                + "&t=" + now + "&r=" + new Random().nextInt(1000000000) + "&u=0&f=";
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
            ByteArrayOutputStream sign = new ByteArrayOutputStream();
            sign.write(mac.doFinal(original.getBytes("UTF-8")));
            sign.write(original.getBytes("UTF-8"));
            return Base64.encodeToString(sign.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Algorithm or encoding errors are rethrown unchecked, so callers handle no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
