package com.evrivo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the news server the app asks for its news (app.news.NewsManager): {@code GET /news?mode=..&market=..
 * &product=..&banner=..&lang=..} answers {@code {"news":[{"id", "date", "title", "text", "type"}, ...]}}, the newest first.
 * It serves two sample news items for the product PEU4E and none for another.
 */
public final class SampleNewsServer {

    public static final String NEWS = "{\"news\":["
            + "{\"id\":\"peu-2\",\"date\":\"2026-12-01\",\"title\":\"New entries on prepositions\","
            + "\"text\":\"<p>Ten new entries explain the prepositions of time and place.</p>\",\"type\":\"news\"},"
            + "{\"id\":\"peu-1\",\"date\":\"2026-11-02\",\"title\":\"Welcome to Practical English Usage\","
            + "\"text\":\"<p>Thank you for installing the app.</p>\",\"type\":\"news\"}]}";

    public final HttpServer http;

    /** Serves the sample news on 127.0.0.1 at the port; {@link #stop()} ends it. */
    public static SampleNewsServer start(int port) throws IOException {
        SampleNewsServer server = new SampleNewsServer(port);
        server.http.start();
        return server;
    }

    private SampleNewsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/news", this::handle);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        byte[] body = (query.contains("product=PEU4E") ? NEWS : "{\"news\":[]}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
