/*
 * Hosts a web page fragment. It hides the activity's own bar, inflates the container layout and
 * adds an EJSFragment configured from the launching intent's extras.
 */
package com.quaralia.webloader;

import android.os.Bundle;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.action.WebloaderAction;
import com.quaralia.webloader.view.EJSFragment;

/**
 * 网页页面：标题 PAGE_TITLE，地址 PAGE_URL
 */
public class BaseWebLoader extends MOABaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment has its own bar from its base class, so the activity's bar is hidden to
        // avoid showing two.
        getNbBar().hide();
        setLayout(R.layout.frm_webloader);
        EJSFragment fragment = new EJSFragment();
        fragment.model = WebloaderAction.getEJSModel(getIntent());
        getFragmentManager().beginTransaction().add(R.id.webloader_frg, fragment).commit();
    }
}
