package com.evrivo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the download server of the catalogue's components (the urls of catalog.json, which the string
 * {@code download_server} points at): {@code GET /<path>} answers with the file at that path under a folder, or 404
 * when there is none.
 */
public final class SampleDownloadServer {

    public final HttpServer http;
    public final File dir;

    /** Serves the files under the folder on 127.0.0.1 at the port; {@link #stop()} ends it. */
    public static SampleDownloadServer start(String dir, int port) throws IOException {
        SampleDownloadServer server = new SampleDownloadServer(new File(dir), port);
        server.http.start();
        return server;
    }

    private SampleDownloadServer(File dir, int port) throws IOException {
        this.dir = dir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(dir, exchange.getRequestURI().getPath());
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
