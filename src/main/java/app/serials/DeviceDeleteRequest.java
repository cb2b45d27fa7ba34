/*
 * Sends an HTTP DELETE to the "/device" path under the brand's API base URL, with the standard
 * credential headers. It runs through ApiClient.send, which supplies the transport and maps any
 * exceptions to codes.
 */
package app.serials;

import app.ivs.activation.IvsConfig;
import app.dictionary.ui2.BrandSpecs;

import ivs.model.Credentials;
import ivs.network.HttpException;
import ivs.network.HttpMethod;
import ivs.network.HttpTransport;
import ivs.network.ServiceRequest;
import ivs.network.ServiceResponse;

import java.net.MalformedURLException;

public class DeviceDeleteRequest implements ApiClient.RequestAction {

    public final ApiClient client;

    public DeviceDeleteRequest(ApiClient client) {
        this.client = client;
    }

    @Override
    public ServiceResponse execute(Credentials credentials, HttpTransport transport)
        throws MalformedURLException, HttpException
    {
        ServerConfig config = client.config;

        ServiceRequest request = new ServiceRequest();
        request.headers = ServiceRequest.buildHeaders(config, credentials);
        // The server URL comes from the client's config cast to IvsConfig; the path is the same
        // base path that fetchSerials uses, plus "/device".
        request.url = ServiceRequest.buildUrl(
            ((IvsConfig) config).getServerUrl(),
            BrandSpecs.getInstance().getApiBaseUrl() + "/device"
        );
        request.method = HttpMethod.DELETE;

        ServiceResponse response = transport.execute(request);
        return response;
    }
}
