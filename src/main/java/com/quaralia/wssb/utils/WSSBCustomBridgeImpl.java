/*
 * Static handlers that web pages reach through the JS bridge; each one takes the calling fragment,
 * its WebView, the call's JSON arguments and a callback for the reply. Location calls go through
 * the main activity's getLocation and reply with a message, plus the coordinates on success. The
 * permission calls read permissionsType from the arguments and pass it to f.a.
 */
package com.quaralia.wssb.utils;

import android.util.Log;
import android.webkit.WebView;

import com.quaralia.frame.core.j.f;
import com.quaralia.webloader.jsbridge.Callback;
import com.quaralia.webloader.jsbridge.IBridge;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.quaralia.webloader.view.EJSFragment;
import com.quaralia.wssb.actys.WSSBMainActivity2;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class WSSBCustomBridgeImpl implements IBridge {

    public static void getBDLocation(final EJSFragment webLoader, WebView webView, JSONObject extraInfo, final Callback callback) {
        // When no main activity instance is held, nothing is requested and the callback never
        // fires.
        if (WSSBMainActivity2.mainActivity != null) {
            WSSBMainActivity2.mainActivity.getLocation(new SimpleCallBack<JsonObject>() {
                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject t) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("msg", strMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.apply(result);
                }

                @Override
                public void onResponse(JsonObject location) {
                    // A response that lacks either coordinate sends no reply; a full one replies
                    // with msg plus a result object holding both latitude and longitude.
                    if (location != null && location.has("latitude") && location.has("longitude")) {
                        JSONObject data = new JSONObject();
                        JSONObject result = new JSONObject();
                        try {
                            data.put("latitude", location.get("latitude"));
                            data.put("longitude", location.get("longitude"));
                            result.put("msg", "定位成功");
                            result.put("result", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("TAG", "onResponse: " + result);
                        callback.apply(result);
                    }
                }
            });
        }
    }

    public static void requestPermissions(final EJSFragment webLoader, WebView webView, JSONObject extraInfo, final Callback callback) {
        // optInt gives 0 when permissionsType is absent or cannot be read as an int.
        final int type = extraInfo.optInt("permissionsType");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The type is stored on the fragment before f.a is called with the fragment's
                    // permission request code; an IllegalArgumentException from either call is
                    // only logged.
                    webLoader.setPermissionType(type);
                    f.a(webLoader.getContext(), type, EJSFragment.REQUEST_PERMISSIONS_REQUEST_CODE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void checkPermissions(EJSFragment webLoader, WebView webView, JSONObject extraInfo, final Callback callback) {
        int type = extraInfo.optInt("permissionsType");
        try {
            JSONObject data = new JSONObject();
            // The boolean from f.a is sent as 1 or 0 under permissionGranted, wrapped by
            // JSBridge.getSuccessJSONObject.
            data.put("permissionGranted", f.a(webLoader.getContext(), type) ? 1 : 0);
            callback.apply(JSBridge.getSuccessJSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
