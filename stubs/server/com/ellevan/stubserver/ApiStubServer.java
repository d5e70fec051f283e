/*
 * Stand-in for the app's API server, which can't be had here. NOT the real server: a data-driven
 * HTTP server (JDK only) on 127.0.0.1. Path P is answered, status 200, with the JSON file
 * <dataDir>/P.json (the whole envelope); when the request carries parameter k=v and
 * <dataDir>/P@k=v.json exists, that file is used instead. A path with no file answers
 * {"code":0,"msg":"no stand-in data for <path>"}. Each request is logged to stdout.
 * Run: java com.ellevan.stubserver.ApiStubServer <dataDir> [port]   (port 0 = a free one)
 */
package com.ellevan.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ApiStubServer {

    private final File mDataDir;
    private final int mPort;
    private HttpServer mServer;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());

    public ApiStubServer(File dataDir, int port) {
        mDataDir = dataDir;
        mPort = port;
    }

    public ApiStubServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", mPort), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** Each request so far, as logged: method, path, parameters (and JSON body). */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public void stop() {
        if (mServer != null) mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean json = type != null && type.contains("json");
            if (!json) params.putAll(parse(body));
            String line = exchange.getRequestMethod() + " " + path + " " + params + (json ? " json=" + body : "");
            mRequests.add(line);
            System.out.println("[api-stub] " + line);
            File file = dataFile(path, params);
            byte[] answer = file != null ? Files.readAllBytes(file.toPath())
                    : ("{\"code\":0,\"msg\":\"no stand-in data for " + path.replace("\"", "") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    /** P@k=v.json for the first parameter that has one, else P.json, else null */
    private File dataFile(String path, Map<String, String> params) {
        if (path.contains("..")) return null;
        for (Map.Entry<String, String> e : params.entrySet()) {
            File f = new File(mDataDir, path + "@" + e.getKey() + "=" + e.getValue() + ".json");
            if (!e.getValue().contains("/") && f.isFile()) return f;
        }
        File f = new File(mDataDir, path + ".json");
        return f.isFile() ? f : null;
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(new File(args.length > 0 ? args[0] : "stubs/server/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("[api-stub] serving " + server.mDataDir + " at http://127.0.0.1:" + server.port());
    }
}
