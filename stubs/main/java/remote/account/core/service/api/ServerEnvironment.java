// Stand-in for the publisher's licence-service client library, which no registry serves: the addresses of
// the service. No licence service can be reached from this build: each environment is the address of the local
// stand-in (com.evrivo.server.SampleLicenceServer, started by the tests that need it), which refuses every user.
package remote.account.core.service.api;

public class ServerEnvironment {
    public static final ServerEnvironment TEST = new ServerEnvironment("http://127.0.0.1:8792/usercore/test/");
    public static final ServerEnvironment PRODUCTION = new ServerEnvironment("http://127.0.0.1:8792/usercore/");

    public final String baseUrl;

    public ServerEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
