package com.evrivo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the publisher's account server (EAC, SOAP 1.1 over HTTP, app.eac.login). It knows no user: each
 * request (AuthenticateRequest, ResetPasswordRequest, ...) is answered with its response element holding an
 * {@code <errors>} list, as the server refuses unknown credentials; a body that is not a SOAP request gets a
 * SOAP Fault. The requests it got are kept in {@link #requests}.
 */
public final class SampleAccountServer {

    public final HttpServer http;
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Answers on 127.0.0.1 at the port; {@link #stop()} ends it. */
    public static SampleAccountServer start(int port) throws IOException {
        SampleAccountServer server = new SampleAccountServer(port);
        server.http.start();
        return server;
    }

    private SampleAccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/eac", this::handle);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher request = Pattern.compile("<soap:Body><(\\w+)Request[ >]").matcher(body);
        String answer;
        int status;
        if (request.find()) {
            requests.add(request.group(1));
            answer = "<" + request.group(1) + "Response xmlns=\"http://eac.publisher.example/2.0/eac-access-services\">"
                    + "<errors><error>Unknown user name or wrong password</error></errors>"
                    + "</" + request.group(1) + "Response>";
            status = 200;
        } else {
            answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Not a SOAP request</faultstring></soap:Fault>";
            status = 500;
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
