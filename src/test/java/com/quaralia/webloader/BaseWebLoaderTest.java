/*
 * Checks that BaseWebLoader, started with title and URL extras, shows the title in its fragment's
 * title bar and hands the URL to its WebView.
 */
package com.quaralia.webloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.webloader.view.EJSFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseWebLoaderTest {

    @Test
    public void showsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebLoader.class)
                .putExtra("PAGE_TITLE", "服务协议").putExtra("PAGE_URL", "http://127.0.0.1:9/a.html");
        BaseWebLoader activity = Robolectric.buildActivity(BaseWebLoader.class, intent).setup().get();
        // The page lives in the EJSFragment placed in the webloader_frg container.
        EJSFragment fragment = (EJSFragment) activity.getFragmentManager().findFragmentById(R.id.webloader_frg);
        assertEquals("服务协议", ((TextView) fragment.getView().findViewById(R.id.nb_title)).getText().toString());
        // Compares the URL recorded by the WebView shadow, so no page has to be fetched.
        assertEquals("http://127.0.0.1:9/a.html", shadowOf(fragment.wv).getLastLoadedUrl());
    }
}
