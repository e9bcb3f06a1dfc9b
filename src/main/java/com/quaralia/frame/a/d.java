/*
 * Loads the saved platform address from the settings store into a static field, which is empty
 * when nothing has been saved.
 */
package com.quaralia.frame.a;

/**
 * 平台初始化：读取已保存的平台地址
 */
public class d {
    public static String platformUrl = "";

    public static void a() {
        platformUrl = com.quaralia.frame.core.c.a.a.b("WSSB_PlatformAddress");
    }
}
