package com.quaralia.webloader.jsbridge;

/**
 * 页面可调用的接口类：静态方法 (EJSFragment, WebView, JSONObject, Callback)
 */
public interface IBridge {
}
