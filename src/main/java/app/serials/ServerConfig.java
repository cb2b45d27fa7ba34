/*
 * Supplies the server URL, timeouts and TLS socket factory used to build HTTP transports.
 */
package app.serials;

import javax.net.ssl.SSLSocketFactory;

public interface ServerConfig {
    int getConnectTimeout();

    int getReadTimeout();

    String getServerUrl();

    SSLSocketFactory getSocketFactory();

    boolean isSecureConnection();
}
