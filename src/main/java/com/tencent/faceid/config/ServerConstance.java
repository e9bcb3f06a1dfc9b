package com.tencent.faceid.config;

public class ServerConstance {
    /** Face server host (and port), from the system property "faceid.host". */
    public static String getServerHost() {
        return System.getProperty("faceid.host", "localhost");
    }
}
