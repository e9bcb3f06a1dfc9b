/*
 * Drives WSSBMainActivity2 through its bottom tabs, its storage permission request and its back
 * key. Tab icons are compared by the resource id each drawable was created from. Pages are
 * compared by the URL last loaded into the visible EJSFragment's WebView. Every URL is the seeded
 * H5 prefix plus a page path, and the login state comes from the WSSB_IsLogin key.
 */
package com.quaralia.wssb.actys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.view.EJSFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WSSBMainActivity2Test {
    /**
     * The order matters because assertArrayEquals compares the requested array element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Runs before each test, so every expected page URL starts with this prefix.
     */
    @Before
    public void setUp() {
        a.a("WSSB_H5Address", "http://127.0.0.1:9/html/");
    }

    /**
     * Returns the drawable's source resource id, which lets icons be compared as R.drawable ids.
     */
    private static int icon(WSSBMainActivity2 activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idling after the click lets fragment transactions and posted UI updates finish before
     * assertions run.
     */
    private static void click(WSSBMainActivity2 activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last URL of the first visible EJSFragment, or null if none is visible.
     */
    private static String shownUrl(WSSBMainActivity2 activity) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof EJSFragment && fragment.isVisible()) {
                return shadowOf(((EJSFragment) fragment).wv).getLastLoadedUrl();
            }
        }
        return null;
    }

    @Test
    public void opensOnHomeTabAndAsksForStorage() {
        WSSBMainActivity2 activity = Robolectric.setupActivity(WSSBMainActivity2.class);
        // On launch the home tab must show its selected icon and its title in the pressed colour.
        assertEquals(R.drawable.img_home_tab_selected, icon(activity, R.id.main_bottom_ivIcon1));
        assertEquals(activity.getResources().getColor(R.color.colorTextPress),
                ((TextView) activity.findViewById(R.id.main_bottom_tvTitle1)).getCurrentTextColor());
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedStorageIsNotAskedAgain() {
        // With both permissions already granted, the activity must not request anything.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertNull(shadowOf(Robolectric.setupActivity(WSSBMainActivity2.class)).getLastRequestedPermission());
    }

    @Test
    public void tabsSwitchIconsAndPages() {
        WSSBMainActivity2 activity = Robolectric.setupActivity(WSSBMainActivity2.class);
        click(activity, R.id.main_bottom_rl2);
        assertEquals(R.drawable.img_want_do_tab_selected, icon(activity, R.id.main_bottom_ivIcon2));
        assertEquals(R.drawable.img_home_tab_normal, icon(activity, R.id.main_bottom_ivIcon1));
        assertEquals(R.drawable.img_mine_tab_normal, icon(activity, R.id.main_bottom_ivIcon5));
        // The seeded prefix plus home/ZWFW_wantdo.html.
        assertEquals("http://127.0.0.1:9/html/home/ZWFW_wantdo.html", shownUrl(activity));
        click(activity, R.id.main_bottom_rl1);
        assertEquals(R.drawable.img_home_tab_selected, icon(activity, R.id.main_bottom_ivIcon1));
    }

    @Test
    public void meTabWithoutLoginOpensLoginPage() {
        WSSBMainActivity2 activity = Robolectric.setupActivity(WSSBMainActivity2.class);
        // WSSB_IsLogin is not set here, so the tab must open the login page in BaseWebLoader
        // instead of switching.
        click(activity, R.id.main_bottom_rl5);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebLoader.class.getName(), login.getComponent().getClassName());
        assertEquals("登录", login.getStringExtra("PAGE_TITLE"));
        assertEquals("http://127.0.0.1:9/html/login/ZWFW_login.html", login.getStringExtra("PAGE_URL"));
        // A redirected tab press must leave the tab icons unchanged, with home still selected.
        assertEquals(R.drawable.img_mine_tab_normal, icon(activity, R.id.main_bottom_ivIcon5));
        assertEquals(R.drawable.img_home_tab_selected, icon(activity, R.id.main_bottom_ivIcon1));
    }

    @Test
    public void meTabAfterLoginShowsMyPage() {
        // Set before the activity starts, so the tab is expected to switch in place instead of
        // opening login.
        a.a("WSSB_IsLogin", "1");
        WSSBMainActivity2 activity = Robolectric.setupActivity(WSSBMainActivity2.class);
        click(activity, R.id.main_bottom_rl5);
        assertEquals(R.drawable.img_mine_tab_selected, icon(activity, R.id.main_bottom_ivIcon5));
        assertEquals("http://127.0.0.1:9/html/home/ZWFW_my.html", shownUrl(activity));
        // Any visible fragment must show its title bar, hide the back button and show the settings
        // icon on the right.
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                View view = fragment.getView();
                assertEquals(View.VISIBLE, ((View) view.findViewById(R.id.nb_title).getParent()).getVisibility());
                assertEquals(View.GONE, view.findViewById(R.id.nb_back).getVisibility());
                assertEquals(R.drawable.img_to_setting, shadowOf(((ImageView) view.findViewById(R.id.nb_right)).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        WSSBMainActivity2 activity = Robolectric.setupActivity(WSSBMainActivity2.class);
        // The first back press must only show the quit toast. The second, sent without advancing
        // the clock, must finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.main_quit_sure), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
