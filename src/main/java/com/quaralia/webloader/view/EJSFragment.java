/*
 * Loads an H5 page. It configures the navigation bar from model, enables JavaScript, registers the
 * ejs bridge when an API class is named, and then loads the page URL. model must be assigned
 * before onActivityCreated runs, either by the host or by a subclass before it calls super.
 */
package com.quaralia.webloader.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.NbBar;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.quaralia.webloader.model.EJSModel;

/**
 * 加载H5页面的碎片
 */
public class EJSFragment extends MOABaseFragment {
    /**
     * Request code sent with permission requests that the page starts through the bridge.
     */
    public static final int REQUEST_PERMISSIONS_REQUEST_CODE = 1012;
    public EJSModel model;
    @InjectView(R.id.ejs_wv)
    public WebView wv;
    /**
     * Last permission type the page asked for; the bridge sets it just before requesting.
     */
    private int permissionType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setLayout injects wv, so it must come before any use of wv below.
        setLayout(R.layout.frm_ejs);
        NbBar nbBar = getNbBar();
        if (!model.showNavigation) {
            nbBar.hide();
        }
        nbBar.setNBTitle(model.pageTitle);
        nbBar.back.setVisibility(model.showBackButton ? View.VISIBLE : View.GONE);
        if (model.nbRightImage != null) {
            // The image is found by drawable name in the app package; an unknown name resolves to
            // id 0.
            nbBar.right.setImageResource(getResources().getIdentifier(model.nbRightImage, "drawable", getActivity().getPackageName()));
            nbBar.right.setVisibility(View.VISIBLE);
        }
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        // Without an API class name no bridge is registered, and page calls to window.ejs find
        // nothing.
        if (model.customAPIPath != null) {
            wv.addJavascriptInterface(new JSBridge(this, model.customAPIPath), JSBridge.NAME);
        }
        wv.loadUrl(model.pageUrl);
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }
}
