/*
 * Covers the first-start consent dialog. Agreeing must make a.b return "1" for secretagree and
 * open SettingActivity after a two-second delay. Disagreeing must leave the key empty and start
 * nothing. A start after consent must show no dialog and still move on after the delay.
 */
package com.quaralia.wssb.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quaralia.frame.core.c.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WSSBInitActivityTest {

    /**
     * First drains immediate tasks and asserts nothing has started yet. It then advances the clock
     * two seconds and returns the delayed start, or null, which proves the navigation is delayed
     * rather than immediate.
     */
    private Intent nextAfterTwoSeconds(WSSBInitActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Clicks the given button of the most recent alert dialog, then idles so its handler's posted
     * work runs.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAgreeStoresConsentAndOpensSettings() {
        WSSBInitActivity activity = Robolectric.setupActivity(WSSBInitActivity.class);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", a.b("secretagree"));
        assertEquals(SettingActivity.class.getName(), nextAfterTwoSeconds(activity).getComponent().getClassName());
    }

    @Test
    public void disagreeStoresNothingAndStays() {
        WSSBInitActivity activity = Robolectric.setupActivity(WSSBInitActivity.class);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // After a refusal, a.b is expected to return an empty string for the key, not null.
        assertEquals("", a.b("secretagree"));
        assertNull(nextAfterTwoSeconds(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startAfterConsentShowsNoDialogAndMovesOn() {
        a.a("secretagree", "1");
        WSSBInitActivity activity = Robolectric.setupActivity(WSSBInitActivity.class);
        // With consent already given, no alert dialog may be created at all.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(SettingActivity.class.getName(), nextAfterTwoSeconds(activity).getComponent().getClassName());
    }
}
