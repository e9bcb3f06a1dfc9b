/*
 * Drives the bridge inside a Robolectric-built WSSBMainActivity2. setUp finds the EJSFragment
 * nested in the main content fragment, and call() invokes its registered JSBridge with callback id
 * "7", then treats the next javascript: URL the WebView loads as the answer. Location answers come
 * from the stub Baidu LocationClient: it reads the fix that setFix() simulates on the
 * LocationManager shadow and gets the city from the CityGeocoder shadow. Only storage permissions
 * are granted in setUp, so each test grants what it needs before the call whose answer depends on
 * it.
 */
package com.quaralia.wssb.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.quaralia.frame.R;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.quaralia.webloader.view.EJSFragment;
import com.quaralia.wssb.actys.WSSBMainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Calls the bridge the way the home page does, through the JS interface its EJSFragment registers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WSSBCustomBridgeImplTest.CityGeocoder.class)
public class WSSBCustomBridgeImplTest {
    /**
     * The group that permissionsType 2 is expected to request, in this order, since
     * assertArrayEquals compares position by position.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private WSSBMainActivity2 activity;
    private EJSFragment page;

    /** The host's geocoder, answering 益阳市 for any fix. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("益阳市");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        // Granted before setupActivity so they are already held while the activity is created;
        // camera and location stay denied, which the permission and location tests rely on for
        // their first call.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(WSSBMainActivity2.class);
        // The EJSFragment sits two levels down: main_frgContent in the activity's manager, then
        // wssb_main_ejs_frgContent in that fragment's child manager. If either id stops resolving,
        // this line throws a NullPointerException.
        page = (EJSFragment) activity.getFragmentManager().findFragmentById(R.id.main_frgContent)
                .getChildFragmentManager().findFragmentById(R.id.wssb_main_ejs_frgContent);
    }

    private String call(String method, String params) throws InterruptedException {
        // The URL before the call is kept so that an unchanged URL afterwards means the bridge
        // answered nothing.
        String before = shadowOf(page.wv).getLastLoadedUrl();
        ((JSBridge) shadowOf(page.wv).getJavascriptInterface(JSBridge.NAME)).call(method, params, "7");
        // Gives work done off the main thread 200 ms to post its result before the main looper is
        // drained; an answer posted later is read as no answer.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        String after = shadowOf(page.wv).getLastLoadedUrl();
        // An answer identical to the previous loaded URL also reads as null, because only a change
        // is detected.
        return after.equals(before) ? null : after;
    }

    private void setFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.55);
        fix.setLongitude(112.35);
        // The stub LocationClient keeps the provider fix with the largest time, so the fix carries
        // an explicit time.
        fix.setTime(1);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void checkPermissionsAnswersGrantedOrNot() throws Exception {
        // Type 1 is checked against CAMERA: 0 before CAMERA is granted, then 1 with code 1
        // afterwards.
        assertTrue(call("checkPermissions", "{\"permissionsType\":1}").contains("\"permissionGranted\":0"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String answer = call("checkPermissions", "{\"permissionsType\":1}");
        assertTrue(answer, answer.startsWith("javascript:ejsCallback(\"7\",{\"code\":1"));
        assertTrue(answer.contains("\"permissionGranted\":1"));
    }

    @Test
    public void requestPermissionsAsksForTheGroupAndIgnoresUnknownTypes() throws Exception {
        // An unknown type must request nothing at all, so no permission request is recorded.
        call("requestPermissions", "{\"permissionsType\":99}");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        call("requestPermissions", "{\"permissionsType\":2}");
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void getBDLocationAnswersTheFixOrTheFailure() throws Exception {
        // Before setFix there is neither a location permission nor a fix, so the stub reports loc
        // type 167 and the answer carries only the failure msg.
        assertEquals("javascript:ejsCallback(\"7\",{\"msg\":\"百度组件定位失败\"})", call("getBDLocation", "{}"));
        setFix();
        String answer = call("getBDLocation", "{}");
        assertTrue(answer, answer.contains("定位成功") && answer.contains("28.55") && answer.contains("112.35"));
    }

    @Test
    public void locateStartsOnceAndReportsTheCity() {
        setFix();
        // The second locate() must reuse the first client, so the field still holds the same
        // instance.
        activity.locate();
        LocationClient client = activity.mLocationClient;
        activity.locate();
        assertSame(client, activity.mLocationClient);

        final String[] city = new String[1];
        // A separate client checks MyLocationListener on its own. setIsNeedAddress(true) is
        // required, because without it the stub leaves the city null. The stub's start() calls
        // listeners synchronously, so city[0] is set when start() returns.
        LocationClient another = new LocationClient(activity);
        com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
        option.setIsNeedAddress(true);
        another.setLocOption(option);
        another.registerLocationListener(new MyLocationListener(new MyLocationListener.LocationCallback() {
            @Override
            public void getCity(String name) {
                city[0] = name;
            }
        }));
        another.start();
        assertEquals("益阳市", city[0]);
    }
}
