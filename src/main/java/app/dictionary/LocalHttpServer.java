package app.dictionary;

import android.net.Uri;

import app.shared.base.util.CaptureOutputStream;
import app.text.StringUtils;

import com.evrivo.jni.engine.TMetadataExtKey;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalHttpServer implements Closeable {
    /**
     * Keyed by ImageSource as its equals and hashCode define; guarded by the class lock in
     * getServer and closeAll.
     */
    public static final HashMap<ImageSource, LocalHttpServer> servers;
    /**
     * Each new server takes the next value, so the first server gets port 4001.
     */
    public static final AtomicInteger portCounter = new AtomicInteger(4000);
    public final ScheduledExecutorService scheduler;
    public final ServerSocketChannel serverChannel;
    /**
     * Maps a request path such as "/7.jpg" to the key passed to the source, here "7".
     */
    public final ConcurrentHashMap<String, String> resourcePaths = new ConcurrentHashMap<String, String>();
    public final int port;
    public final ImageSource resources;

    public static CharSequence subSequence(CharSequence string, int start, int end) {
        return string.subSequence(start, end);
    }

    public final void shutdown() {
        scheduler.shutdown();
        try {
            serverChannel.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Synchronized on the class so two callers for the same source cannot both create and register
     * a server.
     */
    public static synchronized LocalHttpServer getServer(ImageSource source) {
        LocalHttpServer server = servers.get(source);
        if (server == null) {
            // Each failed attempt shuts its candidate down and retries with a fresh candidate on
            // the next port, so the loop ends only when a bind succeeds.
            do {
                server = null;
                LocalHttpServer candidate = null;

                try {
                    ServerSocketChannel channel = ServerSocketChannel.open();
                    candidate = new LocalHttpServer(channel, source);
                    InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), candidate.port);
                    candidate.serverChannel.socket().bind(address);
                    server = candidate;
                } catch (IOException ex) {
                    if (candidate != null) candidate.shutdown();
                }

            } while (server == null);

            // A 1 ms fixed delay restarts the handler right after each connection; each run blocks
            // in accept until a client connects.
            server.scheduler.scheduleWithFixedDelay(server.new ConnectionHandler(), 0, 1, TimeUnit.MILLISECONDS);
            servers.put(source, server);
        }
        return server;
    }

    class ConnectionHandler implements Runnable {
        public final CharsetDecoder decoder;
        public final CharsetEncoder encoder;

        public void serveFile(SocketChannel channel, String resource) throws IOException {
            // Only registered paths are served; anything else gets 404.
            String path = resourcePaths.get(resource);
            if (path == null) {
                sendError(channel, 404);
                return;
            }
            InputStream stream = resources.openStream(path);
            if (stream == null) {
                sendError(channel, 404);
                return;
            }
            // Content-Length is taken from available() before any byte is read.
            int available = stream.available();
            String contentType = resources.getMimeType();
            channel.write(encoder.encode(CharBuffer.wrap("HTTP/1.0 200 OK\nContent-Length: " + available + "\nContent-Type: " + contentType + "\n\n")));
            byte[] data = new byte[8192];
            OutputStream image = new CaptureOutputStream();
            int next;
            // Copies in 8 KB chunks to the socket and writes each chunk to the CaptureOutputStream
            // as well.
            while ((next = stream.read(data)) != -1) {
                ByteBuffer buffer = ByteBuffer.wrap(data, 0, next);
                channel.write(buffer);
                image.write(data, 0, next);
            }
            image.close();
        }

        /**
         * US-ASCII is enough for the request line and headers this handler reads and writes.
         */
        public ConnectionHandler() {
            Charset charset = Charset.forName("US-ASCII");
            this.decoder = charset.newDecoder();
            this.encoder = charset.newEncoder();
        }

        public void sendError(SocketChannel channel, int code) throws IOException {
            channel.write(this.encoder.encode(CharBuffer.wrap("HTTP/1.0 " + code + " ERR\n\n")));
        }

        /**
         * A failed accept, such as on a closed channel, shuts the whole server down instead of
         * retrying.
         */
        public void run() {
            SocketChannel channel;
            try {
                channel = serverChannel.accept();
            } catch (IOException ignored) {
                shutdown();
                return;
            }

            ByteBuffer buffer = ByteBuffer.allocate(1024);
            String resource = null;

            try {
                // Reads until a resource is served or the client closes; the 1024-byte buffer
                // limits how much of a request line is kept.
                while ((resource == null) && (channel.read(buffer) != -1)) {
                    buffer.flip();
                    CharBuffer bufferView = decoder.decode(buffer);
                    int length = bufferView.length();
                    // The method is taken only when at least 4 characters are in, so "GET " is
                    // complete before it is compared.
                    String method = length >= 4 ? subSequence(bufferView, 0, 3).toString() : "";
                    if (method.equals("GET")) {
                        int i = 4;

                        // The path runs from index 4 to the first whitespace: "GET /7.jpg
                        // HTTP/1.0" yields "/7.jpg".
                        while (i < length) {
                            char item = bufferView.charAt(i);
                            if (Character.isWhitespace(item)) break;
                            ++i;
                        }

                        resource = subSequence(bufferView, 4, i).toString();
                        serveFile(channel, resource);
                    } else if (length < 4) {
                        // Decoding moved the position to the end of the bytes read; restoring the
                        // limit lets the next read append after them, so the next flip and decode
                        // see the whole prefix again.
                        buffer.limit(buffer.capacity());
                    } else {
                        // Any method other than GET is refused with 404 and ends the connection.
                        sendError(channel, 404);
                        break;
                    }
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            } finally {
                try {
                    // The connection is closed in every case, after one response at most.
                    channel.close();
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

    static {
        servers = new HashMap<ImageSource, LocalHttpServer>();
    }

    public Uri addResourceUri(TMetadataExtKey key) {
        String path = key.serialize();

        this.resourcePaths.put("/" + path + ".jpg", path);
        Uri.Builder uri = new Uri.Builder();

        uri = uri.scheme("http").encodedAuthority(StringUtils.newBuilder("localhost:").append(this.port).toString());
        uri = uri.appendEncodedPath(path + ".jpg");

        return uri.build();
    }

    /**
     * The address of a picture of the base, by its index.
     */
    public Uri addPictureUri(int index) {
        String path = String.valueOf(index);

        this.resourcePaths.put("/" + path + ".jpg", path);
        return new Uri.Builder().scheme("http").encodedAuthority(StringUtils.newBuilder("localhost:").append(this.port).toString())
                .appendEncodedPath(path + ".jpg").build();
    }

    public LocalHttpServer(ServerSocketChannel channel, ImageSource source) {
        this.resources = source;

        // The pool gets one thread per processor when the source is available, otherwise a single
        // thread.
        int processors = source.isAvailable() ? Runtime.getRuntime().availableProcessors() : 1;
        this.scheduler = Executors.newScheduledThreadPool(processors);
        this.port = portCounter.incrementAndGet();

        this.serverChannel = channel;
    }

    /**
     * Static accessors that expose the channel, shutdown, path map and source of a given server.
     */
    public static ServerSocketChannel getChannel(LocalHttpServer server) {
        return server.serverChannel;
    }

    public static void shutdownServer(LocalHttpServer server) {
        server.shutdown();
    }

    public static ConcurrentHashMap getResourcePaths(LocalHttpServer server) {
        return server.resourcePaths;
    }

    public static ImageSource getResources(LocalHttpServer server) {
        return server.resources;
    }

    /**
     * Shuts each registered server down, steps the port counter back once per server, and empties
     * the map.
     */
    public static void closeAll() {
        synchronized (LocalHttpServer.class) {
            Collection<LocalHttpServer> servers = LocalHttpServer.servers.values();
            for (LocalHttpServer server : servers) {
                server.shutdown();
                LocalHttpServer.portCounter.decrementAndGet();
            }
            LocalHttpServer.servers.clear();
        }
    }

    /**
     * Closes only the listening channel; shutdown also stops the scheduler.
     */
    public void close() throws IOException {
        this.serverChannel.close();
    }
}
