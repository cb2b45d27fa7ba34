package ivs.network;

import app.serials.ServerConfig;
import app.util.AppUtils;

import com.torvibex.dictionary.LaunchApplication;

import ivs.model.Credentials;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the activation server.
 */
public class ServiceRequest {
    public String url;
    public HttpMethod method = HttpMethod.GET;
    public Map<String, String> headers = new HashMap<String, String>();

    /**
     * The headers that identify the user and the device.
     */
    public static Map<String, String> buildHeaders(ServerConfig config, Credentials credentials) {
        Map<String, String> headers = new HashMap<String, String>();
        if (credentials.login != null) {
            headers.put("login", credentials.login);
        }
        if (credentials.passwordHash != null) {
            headers.put("password", credentials.passwordHash);
        }
        if (credentials.fbToken != null) {
            headers.put("fb-token", credentials.fbToken);
        }
        headers.put("device-id", AppUtils.getDeviceUuid(LaunchApplication.instance));
        headers.put("platform", "android");
        return headers;
    }

    /**
     * The address of a method of the server.
     */
    public static String buildUrl(String serverUrl, String path) throws MalformedURLException {
        if (serverUrl == null) {
            throw new MalformedURLException("No server address");
        }
        String base = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        String method = path == null ? "" : (path.startsWith("/") ? path : "/" + path);
        return new URL(base + method).toString();
    }
}
