/*
 * Sends a JSON reply back into the page by calling its global ejsCallback function with the
 * original call id.
 */
package com.quaralia.webloader.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 回复页面的一次调用
 */
public class Callback {
    private final WebView webView;
    private final String callbackId;

    public Callback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void apply(JSONObject json) {
        // quote turns the id into an escaped JS string literal, and the JSON object prints as a JS
        // object literal. Example: id 7 and {"code":1} give
        // javascript:ejsCallback("7",{"code":1}).
        final String script = "javascript:" + JSBridge.NAME + "Callback(" + JSONObject.quote(callbackId) + "," + json + ")";
        // Posting to the view runs loadUrl on its UI thread, because apply is reached from the
        // bridge's background thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
