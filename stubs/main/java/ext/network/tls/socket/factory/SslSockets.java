// Stand-in for the TLS socket factory helper (ext.network.tls.socket.factory), which no registry serves: it hands on
// to the platform's default SSL socket factory.
package ext.network.tls.socket.factory;

import javax.net.ssl.SSLSocketFactory;

public class SslSockets {

    public static SSLSocketFactory getDefault() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
