package com.evrivo.server;

import com.evrivo.jni.shadows.SampleBase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the sound server the app asks for a sound its bases lack (app.lookup.sound.SoundClient, protocol 1):
 * {@code GET /sound?protocol=1&base_id=..&base_version=..&sound_text=..&imei=..&checksum=MD5("protocol::base_id::
 * base_version::sound_text::imei")}. It serves the sounds of a sample sound base (stubs/downloads/peu4e/PEUS_1.sdc, the
 * sound of each of its words) by their text as WAV files; an unknown text or a wrong checksum gets an error status with
 * the message in an {@code <error>} element, as the app reads it.
 */
public final class SampleSoundServer {

    public final HttpServer http;
    public final Map<String, SampleBase.Sound> sounds = new HashMap<>();

    /** Serves the sounds of the base on 127.0.0.1 at the port; {@link #stop()} ends it. */
    public static SampleSoundServer start(String basePath, int port) throws IOException {
        SampleSoundServer server = new SampleSoundServer(SampleBase.open(basePath, 0, 0), port);
        server.http.start();
        return server;
    }

    private SampleSoundServer(SampleBase base, int port) throws IOException {
        for (SampleBase.WordList list : base.lists) {
            for (SampleBase.Node word : list.all) {
                if (word.article != null && word.article.sound >= 0) {
                    sounds.put(key(word.text()), base.sounds.get(word.article.sound));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/sound", this::handle);
    }

    public void stop() {
        http.stop(0);
    }

    private static String key(String text) {
        return text.trim().toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String signed = q.get("protocol") + "::" + q.get("base_id") + "::" + q.get("base_version") + "::"
                + q.get("sound_text") + "::" + q.get("imei");
        SampleBase.Sound sound = q.get("sound_text") == null ? null : sounds.get(key(q.get("sound_text")));
        if (!"1".equals(q.get("protocol")) || !md5(signed).equalsIgnoreCase(String.valueOf(q.get("checksum")))) {
            reply(exchange, 403, error("Bad request"));
        } else if (sound == null) {
            reply(exchange, 404, error("No sound for this word"));
        } else {
            reply(exchange, 200, wave(sound));
        }
    }

    private static byte[] error(String message) {
        return ("<?xml version='1.0' encoding='UTF-8'?><response><error>" + message + "</error></response>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The sound as a 16-bit mono PCM WAV file. */
    static byte[] wave(SampleBase.Sound sound) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + sound.pcm.length)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sound.sampleRate).putInt(sound.sampleRate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(sound.pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(sound.pcm, 0, sound.pcm.length);
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
