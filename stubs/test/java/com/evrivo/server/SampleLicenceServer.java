package com.evrivo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the publisher's licence service (user core, JSON over HTTP; remote.account.core.service.api.ServiceClient)
 * on 127.0.0.1 at the address of its environments (port 8792). It opens a service session for the app's account, but
 * knows no user: a user login is answered with an {@code "error"} (code -10, "Wrong user name or password"), and so is
 * a licence list. The calls it got are kept in {@link #calls}.
 */
public final class SampleLicenceServer {

    public final HttpServer http;
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public static SampleLicenceServer start(int port) throws IOException {
        SampleLicenceServer server = new SampleLicenceServer(port);
        server.http.start();
        return server;
    }

    private SampleLicenceServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/usercore/", this::handle);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().replaceFirst("^/usercore/(test/)?", "");
        calls.add(call);
        exchange.getRequestBody().readAllBytes();
        String answer = "session/open".equals(call)
                ? "{\"session_id\":\"" + Long.toHexString(System.nanoTime()) + "\"}"
                : "{\"error\":{\"code\":-10,\"description\":\"Wrong user name or password\"}}";
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
