/*
 * Reads and writes string settings in one private SharedPreferences file. The static context must
 * be set before any call, which the application does at start.
 */
package com.quaralia.frame.core.c.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置存储
 */
public class a {
    public static Context context;

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("frm_config", Context.MODE_PRIVATE);
    }

    public static void a(String key, String value) {
        // commit writes synchronously, so the value is stored by the time this returns.
        preferences().edit().putString(key, value).commit();
    }

    public static String b(String key) {
        // A missing key reads as an empty string, not null.
        return preferences().getString(key, "");
    }
}
