/*
 * Fixed client limits: at most 3 concurrent tasks, a connect timeout of 15000, and read and write
 * timeouts of 30000.
 */
package com.tencent.faceid.config;

public class ClientConfiguration {
    public static int getMaxTaskConcurrentNumber() { return 3; }

    public static int getHttpConnectTimeout() { return 15000; }

    public static int getHttpReadTimeout() { return 30000; }

    public static int getHttpWriteTimeout() { return 30000; }
}
