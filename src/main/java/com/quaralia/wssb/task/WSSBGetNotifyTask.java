/*
 * Background task that asks the saved interface address for the notice count of the saved area. It
 * returns the parsed JSON object, or null on any failure, so no callback fires.
 */
package com.quaralia.wssb.task;

import com.google.gson.JsonParser;
import com.quaralia.frame.core.i.b;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取当前地区的公告数
 */
public class WSSBGetNotifyTask extends b {
    private static final OkHttpClient client = new OkHttpClient();

    public WSSBGetNotifyTask(int taskId, b.a callback) {
        super(taskId, callback);
    }

    @Override
    protected Object a() {
        String area = com.quaralia.frame.core.c.a.a.b("WSSB_Area_Name");
        HttpUrl url = HttpUrl.parse(com.quaralia.frame.core.c.a.a.b("WSSB_InterfaceAddress") + "notice/getNoticeCount");
        // parse returns null when the saved address is empty or not a valid http or https URL.
        if (url == null) {
            return null;
        }
        // An empty saved area falls back to a fixed default area name, and the query builder
        // encodes the value.
        url = url.newBuilder().addQueryParameter("areaname", area.isEmpty() ? "益阳" : area).build();
        try {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // try-with-resources closes the response. A body that is not a JSON object throws
                // here and is turned into null below.
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
