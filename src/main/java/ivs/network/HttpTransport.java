package ivs.network;

import app.catalog.AppUtils;
import app.serials.ServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends requests to the activation server: an answer other than a success is thrown with its code.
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
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (socketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? null : AppUtils.readStream(in);
            connection.disconnect();
            ErrorCode code = ErrorCode.fromHttpStatus(status, body == null ? null : body.trim());
            if (!code.isSuccess()) {
                throw new HttpException(code, request.method + " " + url + ": " + status);
            }
            return new ServiceResponse(status, body);
        } catch (IOException e) {
            throw new HttpException(ErrorCode.HTTP_SERVER_UNREACHABLE, request.method + " " + url + ": " + e.getMessage());
        }
    }
}
