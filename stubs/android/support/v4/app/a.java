// Stand-in for the support library's ActivityCompat: hands on to the platform's permission request.
package android.support.v4.app;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
