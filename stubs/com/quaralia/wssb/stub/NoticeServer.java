package com.quaralia.wssb.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the county's interface server (WSSB_InterfaceAddress), its notice service only: an
 * HTTP server on a free local port that holds notices per area and answers
 * GET rest/notice/getNoticeCount?areaname=X with returninfo.code 1 and userarea.count, the number of
 * notices it holds for X.
 */
public class NoticeServer {
    private final HttpServer server;
    private final Map<String, List<String>> notices = new ConcurrentHashMap<String, List<String>>();

    public NoticeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/notice/getNoticeCount", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String area = query != null && query.startsWith("areaname=")
                        ? URLDecoder.decode(query.substring("areaname=".length()), "UTF-8") : "";
                List<String> held = notices.get(area);
                JsonObject returnInfo = new JsonObject();
                returnInfo.addProperty("code", "1");
                JsonObject userArea = new JsonObject();
                userArea.addProperty("count", held == null ? 0 : held.size());
                JsonObject answer = new JsonObject();
                answer.add("returninfo", returnInfo);
                answer.add("userarea", userArea);
                byte[] body = answer.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public void addNotice(String area, String notice) {
        if (!notices.containsKey(area)) {
            notices.put(area, new ArrayList<String>());
        }
        notices.get(area).add(notice);
    }

    /** The address to store as WSSB_InterfaceAddress. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/";
    }

    public void stop() {
        server.stop(0);
    }
}
