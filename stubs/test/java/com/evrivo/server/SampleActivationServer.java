package com.evrivo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the serial activation server (app.license.activation: LicenseRequest, LicenseChecker) on 127.0.0.1 at
 * the string activation_server (port 8793). {@code GET /fcgid/sld1_android.fcg?serial=..&..} is answered in the XML
 * that XmlLicenseParser reads: a {@code <serial num=.. status="rejected" reject_reason="invalid"/>} for each serial of
 * the request (num its place), since it knows no serial; a request without one gets an {@code <error/>}. The serials
 * it got are kept in {@link #serials}.
 */
public final class SampleActivationServer {

    public final HttpServer http;
    public final List<String> serials = new CopyOnWriteArrayList<>();

    public static SampleActivationServer start(int port) throws IOException {
        SampleActivationServer server = new SampleActivationServer(port);
        server.http.start();
        return server;
    }

    private SampleActivationServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/fcgid/sld1_android.fcg", this::handle);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        StringBuilder answer = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><serials>");
        int num = 0;
        for (String param : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (param.startsWith("serial=")) {
                serials.add(URLDecoder.decode(param.substring(7), "UTF-8"));
                answer.append("<serial num=\"").append(++num).append("\" status=\"rejected\" reject_reason=\"invalid\"/>");
            }
        }
        byte[] out = answer.append(num == 0 ? "<error/>" : "").append("</serials>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
