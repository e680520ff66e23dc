// Stand-in for the app's server, compiled with the tests and run on a free loopback port. It
// answers the H5 host, integral code, filing check and Taobao token calls from its own state;
// visiting a filing URL files that platform.
package com.belrovio.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DHCC_AppServer {
    public final String base;
    public final String xid = UUID.randomUUID().toString().substring(0, 8);
    private final HttpServer server;
    private final AtomicInteger codes = new AtomicInteger();
    private final Set<String> filed = ConcurrentHashMap.newKeySet();

    public DHCC_AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }

        Map<String, Object> reply;
        if (path.equals("/h5/host")) {
            reply = ok("cfg", Map.of("h5_url_path", base + "h5/", "xid", xid));
        } else if (path.equals("/integral/code")) {
            reply = ok("code", "c" + codes.incrementAndGet());
        } else if (path.equals("/beian/check")) {
            reply = check(query.getOrDefault("factory", ""));
        } else if (path.equals("/beian/auth")) {
            if (query.getOrDefault("open_id", "").isEmpty() || query.getOrDefault("access_token", "").isEmpty()) {
                reply = fail("授权信息不完整");
            } else {
                filed.add("1");
                reply = ok();
            }
        } else if (path.startsWith("/beian/")) {
            filed.add(path.substring("/beian/".length()));
            reply = ok();
        } else {
            reply = fail("接口不存在");
        }

        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, Object> check(String factory) {
        if (!List.of("1", "4", "9").contains(factory)) {
            return fail("不支持的平台");
        }
        if (filed.contains(factory)) {
            return ok("need_beian", 0);
        }
        String url = base + "beian/" + factory;
        Map<String, Object> reply = ok("need_beian", 1, "beian_url", url);
        if (factory.equals("4")) {
            reply.put("beian_urls", Map.of("schema_url", "pinduoduo://beian/4", "short_url", url));
        } else if (factory.equals("9")) {
            reply.put("beian_urls", Map.of("deeplinkUrl", "vipshop://beian/9", "url", url));
        }
        return reply;
    }

    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("rsp_code", 1);
        for (int i = 0; i < pairs.length; i += 2) {
            reply.put((String) pairs[i], pairs[i + 1]);
        }
        return reply;
    }

    private static Map<String, Object> fail(String msg) {
        return Map.of("rsp_code", 0, "rsp_msg", msg);
    }
}
