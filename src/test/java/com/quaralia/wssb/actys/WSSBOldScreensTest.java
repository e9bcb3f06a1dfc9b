/*
 * Robolectric tests of the main screen's bottom tabs, its more popup, back-to-exit handling and
 * the about page. Each test clicks a view, runs the main looper until idle and then reads the next
 * activity the screen tried to start. Navigation is therefore checked through the intents the
 * screen fires, without really launching those screens.
 */
package com.quaralia.wssb.actys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.PopupWindow;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.webloader.view.EJSFragment;
import com.quaralia.wssb.frgs.WSSBMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WSSBOldScreensTest {
    /**
     * JUnit builds a fresh test instance for each test, so every test gets its own activity,
     * already taken through create, start and resume.
     */
    WSSBMainActivity main = Robolectric.setupActivity(WSSBMainActivity.class);

    static Intent click(Activity act, View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only later
        // starts and gives null when the click started nothing.
        return shadowOf(act).getNextStartedActivity();
    }

    Intent tab(int id) {
        return click(main, main.findViewById(id));
    }

    PopupWindow more() {
        tab(R.id.main_bottom_ivIcon3);
        // The latest popup the application shadow recorded is the one the more tab just opened.
        return shadowOf(main.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void oldMainScreenShowsHomeAndMoreAndExitsOnSecondBack() {
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_frgContent) instanceof WSSBMainFragment);
        assertTrue(more().isShowing());
        // Back is sent twice: the first press must leave the activity running and the second must
        // finish it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsSwitchAndMineNeedsLogin() {
        int press = main.getResources().getColor(R.color.colorTextPress);
        tab(R.id.main_bottom_rl2);
        assertEquals(press, main.mainBottomTvTitle2.getCurrentTextColor());
        assertNotEquals(press, main.mainBottomTvTitle1.getCurrentTextColor());
        // Before login the mine tab starts the login page instead of switching content. After a.a
        // is given WSSB_IsLogin = 1, the same tab starts nothing, turns its title to the pressed
        // colour and makes the mine page the content fragment.
        assertTrue(tab(R.id.main_bottom_rl5).getStringExtra("PAGE_URL").endsWith("login/ZWFW_login.html"));
        a.a("WSSB_IsLogin", "1");
        assertNull(tab(R.id.main_bottom_rl5));
        assertEquals(press, main.mainBottomTvTitle5.getCurrentTextColor());
        Object mine = main.getFragmentManager().findFragmentById(R.id.main_frgContent);
        assertTrue(((EJSFragment) mine).model.pageUrl.endsWith("ZWFW_my.html"));
    }

    @Test
    public void moreWindowEntriesAndClose() {
        int[] ids = {R.id.more_about, R.id.more_setting, R.id.more_close};
        String[] opens = {WSSBAboutActivity.class.getName(), SettingActivity.class.getName(), null};
        for (int k = 0; k < 3; k++) {
            // The window is fetched again on each pass because every entry click closes it; a null
            // in opens means the close entry must start no activity.
            PopupWindow w = more();
            Intent next = click(main, w.getContentView().findViewById(ids[k]));
            assertFalse(w.isShowing());
            assertEquals(opens[k], next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsVersionAndOpensLinks() {
        WSSBAboutActivity about = Robolectric.setupActivity(WSSBAboutActivity.class);
        assertEquals("网上申报 V1.0.0", about.aboutTv.getText().toString());
        assertEquals("服务协议", click(about, about.tvServiceAgreement).getStringExtra("PAGE_TITLE"));
        Intent privacy = click(about, about.tvPrivacyClause);
        assertEquals("隐私政策", privacy.getStringExtra("PAGE_TITLE"));
        assertTrue(privacy.getComponent().getClassName().endsWith("BaseWebLoader"));
    }
}
