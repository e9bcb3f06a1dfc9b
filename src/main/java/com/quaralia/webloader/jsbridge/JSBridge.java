/*
 * Receives calls from page script through the object registered as window.ejs. Each call is
 * dispatched by reflection to a public static method of the class named by apiPath, with
 * parameters (EJSFragment, WebView, JSONObject, Callback). The handler answers later through the
 * Callback it is given, and this class returns nothing to the page itself.
 */
package com.quaralia.webloader.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quaralia.webloader.view.EJSFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面调用 window.ejs.call(方法名, 参数JSON, 回调id)，转给 customAPIPath 类的同名静态方法
 */
public class JSBridge {
    public static final String NAME = "ejs";
    private final EJSFragment fragment;
    private final String apiPath;

    public JSBridge(EJSFragment fragment, String apiPath) {
        this.fragment = fragment;
        this.apiPath = apiPath;
    }

    @JavascriptInterface
    public void call(String method, String params, String callbackId) {
        try {
            // The method is looked up each time by exact name and this four-parameter signature.
            // An unknown class or method, params that are not valid JSON, or an exception thrown
            // inside the handler is only logged, and the page gets no reply.
            Class.forName(apiPath)
                    .getMethod(method, EJSFragment.class, WebView.class, JSONObject.class, Callback.class)
                    .invoke(null, fragment, fragment.wv, new JSONObject(params), new Callback(fragment.wv, callbackId));
        } catch (Exception e) {
            Log.e(NAME, "call " + method + " failed", e);
        }
    }

    /**
     * Wraps a result in the success envelope {"code":1,"msg":"","result":...} that handlers pass
     * to Callback.apply.
     */
    public static JSONObject getSuccessJSONObject(JSONObject result) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", 1);
        json.put("msg", "");
        json.put("result", result);
        return json;
    }
}
