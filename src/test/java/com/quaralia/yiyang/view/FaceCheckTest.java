/*
 * Tests the face-check recording screen and the face-id client it uses against a local HTTPS
 * server. setUp starts the server and points the client at it through the faceid.host property and
 * a trust store; it also adds a fake camera and grants camera and audio permissions. The screen
 * tests drive the screen by tapping the lip-code bar, feeding preview frames and advancing the
 * looper clock, then read the next started intent. Other tests check the request parsers against a
 * fixed host, and check the task manager's duplicate and cancel handling against a socket that
 * never answers.
 */
package com.quaralia.yiyang.view;

import static com.quaralia.yiyang.util.UserInfo.*;
import static com.tencent.faceid.exception.ClientExceptionType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.webloader.BaseWebLoader;
import com.tencent.cloud.cameralib.ICamcorder;
import com.tencent.faceid.FaceIdClient;
import com.tencent.faceid.auth.CredentialProvider;
import com.tencent.faceid.exception.*;
import com.tencent.faceid.model.*;
import com.tencent.faceid.net.RequestMessage;
import com.tencent.faceid.net.parser.RequestParsers.*;
import com.tencent.faceid.task.TaskManager;
import com.tencent.faceid.task.tasks.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.time.Duration;
import java.util.*;
import java.util.regex.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.*;
import okhttp3.tls.*;

@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {
    /**
     * The known person: the server counts only this ID and name pair as a match.
     */
    private static final String ID = "430902199001011234", NAME = "张三";
    private static final Map<String, String> SIGN = Collections.singletonMap("sign", "S");
    /**
     * Filled from sender threads, hence synchronized; it collects what each sendTask returned, or
     * the type of the ClientException it threw.
     */
    private final List<Object> failures = Collections.synchronizedList(new ArrayList<Object>());
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        startFaceServer();
        // The page URL expected in knownPersonReadsCodeAndOpensPage is this string followed by the
        // url extra face.html.
        a.a("", "https://h5.test/");
        // Registers camera id 0 so the activity has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void knownPersonReadsCodeAndOpensPage() throws Exception {
        RecorderActivity activity = start("name", NAME, "", ID);
        // A set camera field on the camcorder shows the preview camera was opened during setup.
        assertNotNull(getField(getField(activity, "mCamcorder"), "camera"));
        tap(activity);
        String code = ((TextView) activity.findViewById(R.id.tv_lips_all)).getText().toString();
        TextView digit = (TextView) activity.findViewById(R.id.tv_lips);
        // The lip code is shown whole as four digits, while the single-digit view steps through it
        // one digit per second: the first digit appears right after the tap and the second after
        // one more second.
        assertTrue(code, code.matches("\\d{4}"));
        assertEquals(code.substring(0, 1), digit.getText().toString());
        idle(1);
        assertEquals(code.substring(1, 2), digit.getText().toString());

        // Three frames and five seconds of looper time let the recording end. The server then
        // accepts the issued code and the known ID and name, so the screen is expected to open the
        // web page.
        Intent next = record(activity, 3, 5);
        assertEquals(BaseWebLoader.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.test/face.html", next.getStringExtra("PAGE_URL"));
    }

    @Test
    public void clientSignsAndGetsLipCode() throws Exception {
        FaceIdClient client = new FaceIdClient(RuntimeEnvironment.getApplication(), APP_ID);
        GetLipLanguageRequest lip = new GetLipLanguageRequest(BUCKET_NAME, "");
        // The sign comes from the same credentials that signed() checks on the server; an unsigned
        // or wrongly signed request gets code -1 and no validate_data.
        lip.setSign(new CredentialProvider(APP_ID, SECRET_ID, SECRET_KEY).getMultipleSign(BUCKET_NAME, 60));
        assertTrue(client.getLipLanguage(lip).getValidateData().matches("\\d{4}"));
        client.release();
    }

    @Test
    public void unknownPersonOrEmptyRecordingResetsAndFinishes() throws Exception {
        // The first run uses an unknown name and ID with three frames, which the server answers
        // with compare_status -5801. The second run uses the known person with 0 frames (3 - 3*1).
        // Both must start no page, finish, show the lip bar again and leave no video file.
        RecorderActivity[] runs = {start("name", "李四", "", "1"), start("name", NAME, "", ID)};
        for (int k = 0; k < 2; k++) {
            tap(runs[k]);
            assertNull(record(runs[k], 3 - 3 * k, 6));
            assertTrue(runs[k].isFinishing());
            assertEquals(View.VISIBLE, runs[k].findViewById(R.id.ll_liplanguage).getVisibility());
            assertFalse(((ICamcorder) getField(runs[k], "mCamcorder")).getVideoFile().exists());
        }
    }

    @Test
    public void missingNameOrHiddenKeyToastsAndFinishes() {
        // Without a name the screen toasts and finishes, and it does the same when only the name
        // is given without the ID extra; the toast count rises by one each time.
        assertTrue(start("", ID).isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(start("name", NAME).isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void serverDownWhenCodeIsAskedGivesBarBack() throws Exception {
        // Shutting the server down first makes the lip-code request fail; the screen must then
        // stay open with the bar usable and the digit row hidden.
        server.shutdown();
        RecorderActivity activity = start("name", NAME, "", ID);
        tap(activity);
        View bar = activity.findViewById(R.id.ll_liplanguage);
        assertTrue(bar.isShown() && bar.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_lips).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void parsersBuildUrlAndFields() throws Exception {
        System.setProperty("faceid.host", "face.test:1");
        check(new GetLipLanguageRequestParser().parse(new GetLipLanguageRequest("b", "7"), SIGN, null),
                "livegetfour {bucket=b, seq=7, sign=S}");
        check(new VideoIdCardIdentityRequestParser().parse(new VideoIdCardIdentityRequest("b", "1", "/v", "id", "nm", null), SIGN, null),
                "idcardlivedetectfour {bucket=b, idcard_name=nm, idcard_number=id, sign=S, validate_data=1, video=/v}");
        check(new VideoImageIdentityRequestParser().parse(new VideoImageIdentityRequest("b", "1", "/v", "/c", true, "9"), SIGN, null),
                "livedetectfour {bucket=b, card=/c, compare_flag=true, seq=9, sign=S, validate_data=1, video=/v}");
        ImageIdCardCompareRequestParser compare = new ImageIdCardCompareRequestParser();
        // With both url and image given, url and session_id are sent and image is dropped. With an
        // empty url and a null session, image is sent. With neither, parse throws
        // REQUEST_PARA_ERROR.
        check(compare.parse(new ImageIdCardCompareRequest("b", "id", "nm", "/i", "http://u", "5"), SIGN, null),
                "idcardcompare {bucket=b, idcard_name=nm, idcard_number=id, session_id=5, sign=S, url=http://u}");
        check(compare.parse(new ImageIdCardCompareRequest("b", "id", "nm", "/i", "", null), SIGN, null),
                "idcardcompare {bucket=b, idcard_name=nm, idcard_number=id, image=/i, sign=S}");
        try {
            compare.parse(new ImageIdCardCompareRequest("b", "id", "nm", null, null, null), SIGN, null);
            fail("neither url nor image");
        } catch (ClientException e) {
            assertEquals(REQUEST_PARA_ERROR, e.getType());
        }
    }

    @Test
    public void taskManagerRefusesDuplicateIdCancelsByIdAndAllOnRelease() throws Exception {
        // Port 0 takes any free port. The socket accepts the connection but never replies, so a
        // task sent to it stays in flight until it is cancelled.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("faceid.host", "localhost:" + silent.getLocalPort());
        TaskManager manager = new TaskManager(RuntimeEnvironment.getApplication(), APP_ID);
        AbsTask first = new GetLipLanguageTask(new GetLipLanguageRequest("b", ""));
        Thread sender = send(manager, first);
        // Waiting on accept makes sure the first task has connected before the duplicate send and
        // the cancels.
        silent.accept();
        // Sending the same task again while it is running returns null instead of starting a
        // second copy.
        assertNull(manager.sendTask(first));
        assertTrue(manager.cancelTask(Integer.parseInt(first.getTaskId())));
        sender.join(5000);
        // Once the task has been cancelled and its thread has ended, a second cancel with the same
        // id returns false.
        assertFalse(manager.cancelTask(Integer.parseInt(first.getTaskId())));

        sender = send(manager, new GetLipLanguageTask(new GetLipLanguageRequest("b", "")));
        silent.accept();
        // release must cancel the still-running second task. Each sender then records
        // USER_CANCELLED, giving exactly two entries.
        manager.release();
        sender.join(5000);
        assertEquals(Collections.nCopies(2, USER_CANCELLED), failures);
        silent.close();
    }

    /**
     * Extras come as key and value pairs, so an odd count throws; url is always face.html. setup()
     * takes the activity through create, start and resume.
     */
    private static RecorderActivity start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecorderActivity.class).putExtra("url", "face.html");
        for (int k = 0; k < extras.length; k += 2) {
            intent.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(RecorderActivity.class, intent).setup().get();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs everything due by then; 0
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void tap(RecorderActivity activity) throws Exception {
        // Clicking the bar starts the lip-code request on lipThread. Joining that thread (for up
        // to 10 seconds) and then idling lets the posted UI update run before the test reads the
        // views.
        activity.findViewById(R.id.ll_liplanguage).performClick();
        ((Thread) getField(activity, "lipThread")).join(10000);
        idle(0);
    }

    private static Intent record(RecorderActivity activity, int frames, int seconds) throws Exception {
        for (int k = 0; k < frames; k++) {
            // Each call delivers one fixed-size preview frame to the callback the camcorder
            // registered on its camera.
            shadowOf((Camera) getField(getField(activity, "mCamcorder"), "camera")).invokePreviewCallback(new byte[460800]);
        }
        // After the recording time has passed, the test waits on videoThread and then idles, so
        // the started intent is read only after that thread's posted work has run.
        idle(seconds);
        ((Thread) getField(activity, "videoThread")).join(10000);
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Thread send(final TaskManager manager, final AbsTask task) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    failures.add(manager.sendTask(task));
                } catch (Exception e) {
                    failures.add(e instanceof ClientException ? ((ClientException) e).getType() : e);
                }
            }
        };
        thread.start();
        return thread;
    }

    private static void check(RequestMessage message, String expected) {
        // The params are copied into a TreeMap so the keys print in sorted order, for example
        // {bucket=b, seq=7, sign=S}, matching the expected strings whatever map order the parser
        // uses.
        assertEquals("https://face.test:1/face/" + expected, message.url + " " + new TreeMap<String, String>(message.params));
    }

    /** Starts the face server stand-in (see README) and points the app at it. */
    private void startFaceServer() throws Exception {
        server.setDispatcher(new FaceServer());
        server.start();
        String host = "localhost:" + server.getPort();
        // The certificate names host as a subject alternative name and the server then speaks
        // HTTPS with it; false means no proxy tunnel.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        // The certificate is stored as a trusted entry in a PKCS12 file, and that file becomes the
        // JVM default trust store, so default TLS clients in the test accept the server.
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("face", cert.certificate());
        File file = File.createTempFile("face", ".p12");
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "face".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "face");
        // Points the face-id client at the local server; parsersBuildUrlAndFields and the task
        // manager test overwrite this value.
        System.setProperty("faceid.host", host);
    }

    static class FaceServer extends Dispatcher {
        /**
         * Holds the issued lip codes, synchronized because the server may dispatch on several
         * threads. A code is removed when it is checked, so each one passes the live check once.
         */
        private final Set<String> codes = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            Map<String, String> form = new HashMap<String, String>();
            // Pulls out each multipart form field: the name comes from name="...", and the value
            // is the text between the blank line after the part headers and the next CRLF plus
            // boundary dashes.
            Matcher field = Pattern.compile("name=\"(\\w+)\".*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(request.getBody().readUtf8());
            while (field.find()) {
                form.put(field.group(1), field.group(2));
            }
            // A bad or missing sign blanks the path, so the request falls through to the default
            // reply with code -1.
            String json = "{\"code\":-1}", path = signed(form.get("sign")) ? request.getPath() : "", video = form.get("video");
            if (path.equals("/face/livegetfour")) {
                // %04d keeps leading zeros, so 42 becomes 0042 and the code is always four digits.
                String code = String.format("%04d", new Random().nextInt(10000));
                codes.add(code);
                json = "{\"code\":0,\"data\":{\"validate_data\":\"" + code + "\"}}";
            } else if (path.equals("/face/idcardlivedetectfour")) {
                // live is -5007 when validate_data was never issued or was already used, -5008
                // when video is missing or empty, and 0 otherwise. Only a live request with the
                // known ID and name gets compare_status 0 and similarity 90; all others get -5801
                // and 0.
                int live = !codes.remove(form.get("validate_data")) ? -5007 : video == null || video.isEmpty() ? -5008 : 0;
                boolean known = live == 0 && ID.equals(form.get("idcard_number")) && NAME.equals(form.get("idcard_name"));
                json = String.format("{\"code\":0,\"data\":{\"live_status\":%d,\"compare_status\":%d,\"similarity\":%d}}",
                        live, known ? 0 : -5801, known ? 90 : 0);
            }
            return new MockResponse().setBody(json);
        }
    }

    static boolean signed(String sign) {
        try {
            byte[] all = Base64.getDecoder().decode(sign);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA1"));
            // The decoded sign must begin with a 20-byte HMAC-SHA1, keyed with SECRET_KEY, of the
            // bytes that follow it. A null sign, or one shorter than 20 bytes, throws inside the
            // try and counts as unsigned.
            return Arrays.equals(Arrays.copyOf(all, 20), mac.doFinal(Arrays.copyOfRange(all, 20, all.length)));
        } catch (Exception e) {
            return false;
        }
    }
}
