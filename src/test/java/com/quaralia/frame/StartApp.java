/*
 * Launches the app's launcher activity in Robolectric, lets pending main-thread work finish, and
 * draws the decor view into an ARGB bitmap. If a dialog is showing, the screen is dimmed and the
 * dialog window is drawn centred over it before the PNG is written.
 */
package com.quaralia.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from its launcher intent, and writes the first screen it shows
 * (with any dialog over it) to target/first-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package restriction keeps the query to this app's own launcher entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if the app declares no launcher activity, get(0) throws and the
        // run fails.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // setup drives the activity through create, start and resume, as a real launch would.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                launcher).setup().get();
        // Runs work posted to the main looper, such as delayed dialogs or layout changes, so it
        // shows in the capture.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Alpha 0x80 is 128 of 255, roughly half-transparent black over the screen already
            // drawn.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog. For example, a 1080-wide screen and an 800-wide dialog give a
            // left offset of 140.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, so the target folder must already exist.
        FileOutputStream out = new FileOutputStream("target/first-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
