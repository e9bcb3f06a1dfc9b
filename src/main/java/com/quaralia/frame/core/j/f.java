/*
 * Maps a permission type number to a group of Android runtime permissions, then checks or requests
 * that group. Type 1 maps to GROUPS[0], so valid types are 1 to 4. Any other number throws
 * IllegalArgumentException before anything is checked or requested. Requests are posted to the
 * activity's UI thread, and the outcome arrives in that activity's onRequestPermissionsResult.
 */
package com.quaralia.frame.core.j;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限工具：permissionsType 1 相机、2 定位、3 存储、4 麦克风
 */
public class f {
    private static final String[][] GROUPS = {
            {Manifest.permission.CAMERA},
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            {Manifest.permission.RECORD_AUDIO}
    };

    private static String[] group(int type) {
        // Example: type 2 gives GROUPS[1], both location permissions, while type 0 or 5 is
        // rejected here.
        if (type < 1 || type > GROUPS.length) {
            throw new IllegalArgumentException("unknown permissionsType " + type);
        }
        return GROUPS[type - 1];
    }

    /**
     * 申请某类权限
     */
    public static void a(Context context, int type, final int requestCode) {
        // The group is resolved before posting, so a bad type throws on the caller's thread rather
        // than on the UI thread.
        final String[] permissions = group(type);
        // The context must be an Activity; any other context fails this cast with
        // ClassCastException.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                a(activity, permissions, requestCode);
            }
        });
    }

    /**
     * 某类权限是否已授予
     */
    public static Boolean a(Context context, int type) {
        return a(context, group(type));
    }

    public static boolean a(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Every permission in the group must be granted: one denial returns false, and an
            // empty array returns true.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
