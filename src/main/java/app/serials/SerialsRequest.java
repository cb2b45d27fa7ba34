/*
 * Reports a store purchase to the server as a POST to the "iap" path, placing the purchase details
 * in the request headers. It is meant to run through ApiClient.send, which provides the transport.
 */
package app.serials;

import app.ivs.activation.IvsConfig;

import ivs.model.Credentials;
import ivs.model.Purchase;
import ivs.network.HttpException;
import ivs.network.HttpMethod;
import ivs.network.HttpTransport;
import ivs.network.ServiceRequest;
import ivs.network.ServiceResponse;

import java.net.MalformedURLException;
import java.util.Map;

public class SerialsRequest implements ApiClient.RequestAction {

    public final ApiClient client;
    public final Purchase purchase;

    public SerialsRequest(ApiClient client, Purchase purchase) {
        this.client = client;
        this.purchase = purchase;
    }

    @Override
    public ServiceResponse execute(Credentials credentials, HttpTransport transport) throws MalformedURLException, HttpException {
        ServerConfig config = client.config;

        ServiceRequest request = new ServiceRequest();
        // The purchase fields are added on top of the standard credential headers. Numeric fields
        // go in as decimal strings, for example a state of 0 becomes "0". A null purchase string
        // field is put into the map as it is.
        Map<String, String> headers = ServiceRequest.buildHeaders(config, credentials);
        headers.put("orderId", purchase.orderId);
        headers.put("productId", purchase.productId);
        headers.put("purchaseToken", purchase.token);
        headers.put("packageName", purchase.packageName);
        headers.put("purchaseTime", Long.toString(purchase.time));
        headers.put("purchaseState", Long.toString(purchase.state));
        headers.put("ivs-id", Long.toString(purchase.ivsId));

        request.headers = headers;
        // Unlike the serials and device calls, this path does not use the brand's API base URL.
        request.url = ServiceRequest.buildUrl(((IvsConfig) config).getServerUrl(), "iap");
        request.method = HttpMethod.POST;

        return transport.execute(request);
    }
}
