/*
 * Fixed app, bucket and credential constants, plus an effective duration value.
 */
package com.quaralia.yiyang.util;

public class UserInfo {
    public static final String APP_ID = "10086";
    public static final String BUCKET_NAME = "yiyang";
    public static final String SECRET_ID = "wssb-secret-id";
    public static final String SECRET_KEY = "wssb-secret-key";
    public static final long EFFECTIVE_DURATION = 60;
}
