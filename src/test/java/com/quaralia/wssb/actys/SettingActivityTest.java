/*
 * Checks the settings screen's address fields and its save button. Seeded values and defaults must
 * appear in the fields, and edited values must come back through a.b afterwards. Saving must also
 * open WSSBMainActivity2 and finish the screen.
 */
package com.quaralia.wssb.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsStoredOrDefaultAddressesAndSavesEdits() {
        // Called before the activity is created, so the H5 field can be expected to show this
        // value.
        a.a("WSSB_H5Address", "http://127.0.0.1:9/html/");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        EditText platform = (EditText) activity.findViewById(R.id.platform);
        EditText h5 = (EditText) activity.findViewById(R.id.h5address);
        // No platform value is passed to a.a in this test, so this field is expected to show a
        // built-in default.
        assertEquals("http://203.0.113.10:8089/MobilePlatform6", platform.getText().toString());
        assertEquals("http://127.0.0.1:9/html/", h5.getText().toString());

        // The H5 field is left unedited, so after saving a.b must still return the seeded value.
        platform.setText("http://127.0.0.1:1/p");
        ((EditText) activity.findViewById(R.id.Interface)).setText("http://127.0.0.1:2/rest/");
        ((EditText) activity.findViewById(R.id.Interface_wzds)).setText("http://127.0.0.1:3/w/");
        activity.findViewById(R.id.btn_save).performClick();

        assertEquals("http://127.0.0.1:1/p", a.b("WSSB_PlatformAddress"));
        assertEquals("http://127.0.0.1:2/rest/", a.b("WSSB_InterfaceAddress"));
        assertEquals("http://127.0.0.1:9/html/", a.b("WSSB_H5Address"));
        assertEquals("http://127.0.0.1:3/w/", a.b("WSSB_InterfaceWZDSAddress"));
        // Saving is expected to start the main screen and finish this one.
        assertEquals(WSSBMainActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
