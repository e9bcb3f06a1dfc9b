/*
 * Fixed "want to apply" web tab. It builds its own model with no back button and the app's bridge
 * class, then lets the parent fragment load it.
 */
package com.quaralia.wssb.frgs;

import android.os.Bundle;

import com.quaralia.frame.core.c.a.a;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;

/**
 * 我要办
 */
public class WSSBWantApplyFragment extends EJSFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The model must be set before super.onActivityCreated, because the parent reads it there.
        model = new EJSModel();
        model.showBackButton = false;
        model.pageTitle = "我要办";
        model.customAPIPath = "com.quaralia.wssb.utils.WSSBCustomBridgeImpl";
        // The page URL is the saved H5 base address plus a fixed relative path, so the saved base
        // needs a trailing slash.
        model.pageUrl = a.b("WSSB_H5Address") + "home/ZWFW_wantdo.html";
        super.onActivityCreated(savedInstanceState);
    }
}
