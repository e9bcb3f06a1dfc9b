/*
 * Tests the home fragment inside WSSBMainActivity2. It covers the area label and its arrow,
 * search, the notice link, the notice dot fed by a local NoticeServer, and the QR scan round trip
 * through FrmScanActivity. The fragment runs JavaScript by loading javascript: URLs into its
 * WebView, so the last loaded URL doubles as the last script run. Storage is granted in setUp so
 * the activity raises no permission request.
 */
package com.quaralia.wssb.frgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaralia.frame.R;
import com.quaralia.frame.actys.common.FrmScanActivity;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.wssb.actys.WSSBMainActivity2;
import com.quaralia.wssb.stub.NoticeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WSSBMainFragmentTest {
    /**
     * Kept so tests can pause and resume the activity and deliver scan results to it.
     */
    private ActivityController<WSSBMainActivity2> controller;
    private WSSBMainFragment home;

    @Before
    public void setUp() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both addresses point at a local port. The H5 one prefixes page URLs; the interface one
        // is the server address, which one test replaces with the stub's.
        a.a("WSSB_H5Address", "http://127.0.0.1:9/html/");
        a.a("WSSB_InterfaceAddress", "http://127.0.0.1:9/rest/");
    }

    private void start() {
        controller = Robolectric.buildActivity(WSSBMainActivity2.class).setup();
        home = (WSSBMainFragment) controller.get().getFragmentManager().findFragmentById(R.id.main_frgContent);
    }

    private String lastScript() {
        return shadowOf(home.fragment.wv).getLastLoadedUrl();
    }

    private void click(int id) {
        home.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView view(int id) {
        return (ImageView) home.getView().findViewById(id);
    }

    /**
     * Returns the arrow's drawable resource id, either up or down.
     */
    private int arrow() {
        return shadowOf(view(R.id.wssb_area_arrow).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeTabSearchesAreaAndNotices() {
        a.a("WSSB_Area_Name", "赫山区");
        start();
        assertEquals("http://127.0.0.1:9/html/home/ZWFW_home.html", lastScript());
        assertEquals("赫山区", ((TextView) home.getView().findViewById(R.id.wssb_area_text)).getText().toString());
        EditText search = (EditText) home.getView().findViewById(R.id.wssb_main_search_et);
        // The text contains a single quote, which must arrive backslash-escaped inside the quoted
        // argument of onSearchMatter.
        search.setText("社保'查询");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("javascript:onSearchMatter('社保\\'查询')", lastScript());

        // The first click must flip the arrow up and run operateArea, and the second must flip it
        // back down.
        click(R.id.wssb_area_ll);
        assertEquals(R.drawable.img_up_icon, arrow());
        assertEquals("javascript:operateArea()", lastScript());
        click(R.id.wssb_area_ll);
        assertEquals(R.drawable.img_down_icon, arrow());
        // A third click raises the arrow again; setAreaText must then both lower it and replace
        // the label.
        click(R.id.wssb_area_ll);
        home.setAreaText("资阳区");
        assertEquals(R.drawable.img_down_icon, arrow());
        assertEquals("资阳区", ((TextView) home.getView().findViewById(R.id.wssb_area_text)).getText().toString());

        click(R.id.wssb_main_notice);
        Intent notice = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BaseWebLoader.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("PAGE_URL").endsWith("guide_mynoticelist.html"));
    }

    @Test
    public void emptySearchToastsAndRunsNothing() {
        start();
        ((EditText) home.getView().findViewById(R.id.wssb_main_search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no area name passed to a.a in this test, the label must show the built-in default.
        assertEquals("益阳", ((TextView) home.getView().findViewById(R.id.wssb_area_text)).getText().toString());
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());
        // An empty search must leave the home page as the last load, meaning no script ran.
        assertEquals("http://127.0.0.1:9/html/home/ZWFW_home.html", lastScript());
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 seconds in all. It idles the main looper each time
     * so results posted from background work get applied, then asserts the final state.
     */
    private void awaitDot(int visibility) throws InterruptedException {
        for (int i = 0; i < 50 && view(R.id.tips).getVisibility() != visibility; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(visibility, view(R.id.tips).getVisibility());
    }

    @Test
    public void noticeDotFollowsTheServersCountForTheArea() throws Exception {
        NoticeServer server = new NoticeServer();
        try {
            // Two notices for the default area and one for another, so the dot must show for the
            // default area.
            server.addNotice("益阳", "社保缴费通知");
            server.addNotice("益阳", "医保年审通知");
            server.addNotice("长沙", "通知");
            a.a("WSSB_InterfaceAddress", server.getAddress());
            start();
            awaitDot(View.VISIBLE);
            a.a("WSSB_Area_Name", "南县");
            // The area is changed to one without notices, and pausing and resuming must bring the
            // dot back to hidden.
            controller.pause().resume();
            awaitDot(View.GONE);
        } finally {
            // The stub server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void serverDownKeepsTheScreenUp() throws Exception {
        // No server is started here, so the request to the seeded interface address cannot be
        // answered, and the screen must stay up with the dot hidden.
        start();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.tips).getVisibility());
        assertFalse(controller.get().isFinishing());
    }

    /** Scans a camera frame (a QR code of text, or blank when null) and hands the result back. */
    private FrmScanActivity scan(String text) throws Exception {
        click(R.id.wssb_main_qr);
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(FrmScanActivity.class.getName(), request.intent.getComponent().getClassName());
        FrmScanActivity scanner = Robolectric.buildActivity(FrmScanActivity.class, request.intent).setup().get();
        // Reads the scanner's private camera field reflectively to learn the preview size and
        // reach its preview callback.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame holds one luma byte per pixel plus half as many chroma bytes; for
        // example, 640 by 480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Starts from an all-white frame, which is what a null text leaves for the blank case.
        java.util.Arrays.fill(frame, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Writes only the luma plane, using 0 for dark QR modules and 255 for light
                    // ones.
                    frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A blank frame must not end the scan, so back is pressed to cancel it.
        if (text == null) {
            assertFalse(scanner.isFinishing());
            scanner.onBackPressed();
        }
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result code and intent back to the main activity as the answer to
        // its request.
        shadowOf(controller.get()).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    @Test
    public void qrScanOpensTheScannedPage() throws Exception {
        // Registers one camera so the scanner can open it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        start();
        scan("http://127.0.0.1:9/html/item.html");
        assertEquals("http://127.0.0.1:9/html/item.html",
                shadowOf(controller.get()).getNextStartedActivity().getStringExtra("PAGE_URL"));

        // The text after the login- prefix must be passed to barCodeLogin instead of opening a
        // page.
        scan("login-abc");
        assertEquals("javascript:barCodeLogin('abc')", lastScript());

        // A cancelled scan must report RESULT_CANCELED, and none of the intents still recorded may
        // open BaseWebLoader.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan(null)).getResultCode());
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            assertFalse(BaseWebLoader.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
