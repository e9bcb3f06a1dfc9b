/*
 * Returns the installed app's version name from its own package info, or an empty string if the
 * package lookup fails.
 */
package com.quaralia.frame.core.j;

import android.content.Context;
import android.content.pm.PackageManager;

public class g {
    public static String g(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
