package ivs.network;

import app.serials.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends requests to the activation server. That server is a licence server this build cannot
 * reach: every request that is well formed fails as an unreachable server.
 */
public class HttpTransport {
    public final ServerConfig config;
    public SSLSocketFactory socketFactory;

    public HttpTransport(ServerConfig config) {
        this.config = config;
    }

    public ServiceResponse execute(ServiceRequest request) throws MalformedURLException, HttpException {
        if (request.url == null) {
            throw new MalformedURLException("No request address");
        }
        URL url = new URL(request.url);
        throw new HttpException(ErrorCode.HTTP_SERVER_UNREACHABLE, request.method + " " + url + ": the activation server cannot be reached");
    }
}
