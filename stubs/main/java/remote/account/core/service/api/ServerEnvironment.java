// Stand-in for the publisher's licence-service client library, which no registry serves: the addresses of
// the service. No licence service can be reached from this build: each environment is a local address where
// none listens, so every call is refused.
package remote.account.core.service.api;

public class ServerEnvironment {
    public static final ServerEnvironment TEST = new ServerEnvironment("http://127.0.0.1:8783/usercore/test/");
    public static final ServerEnvironment PRODUCTION = new ServerEnvironment("http://127.0.0.1:8783/usercore/");

    public final String baseUrl;

    public ServerEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
