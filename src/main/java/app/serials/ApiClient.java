/*
 * Talks to the serials server over HttpTransport, configured by a ServerConfig that must actually
 * be an IvsConfig, since it is cast to one everywhere. fetchSerials performs a GET itself and
 * bundles the outcome into an ActivationResponse. send runs any RequestAction, such as the device
 * delete or purchase requests, and reduces the outcome to an ErrorCode. Both turn exceptions into
 * ErrorCode values instead of propagating them. filterBy is a static helper that narrows parsed
 * serials by platform.
 */
package app.serials;

import app.ivs.activation.IvsConfig;
import app.dictionary.ui2.BrandSpecs;

import ivs.model.ActivationResponse;
import ivs.model.Credentials;
import ivs.model.CustomerSerialCode;
import ivs.model.Platform;
import ivs.network.ErrorCode;
import ivs.network.HttpException;
import ivs.network.HttpMethod;
import ivs.network.HttpTransport;
import ivs.network.ServiceRequest;
import ivs.network.ServiceResponse;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiClient {

    /**
     * Rejects a null list, a missing or empty type array, or any null type. It keeps the serials
     * whose platform types contain at least one accepted type, in their original order. For
     * example, with the accepted types A and B, a serial tagged only C is dropped.
     */
    public static List<CustomerSerialCode> filterBy(
        final List<CustomerSerialCode> list, final Platform.PlatformType ... acceptedTypes)
    {
        if (list == null || acceptedTypes == null || acceptedTypes.length == 0) {
            throw new IllegalArgumentException();
        }
        for (Platform.PlatformType type : acceptedTypes) {
            if (type == null) throw new IllegalArgumentException();
        }
        final List<CustomerSerialCode> result = new ArrayList<>();
        for (CustomerSerialCode serial : list) {
            if (Platform.PlatformType.containsAny(serial.platformTypes, acceptedTypes)) {
                result.add(serial);
            }
        }
        return result;
    }

    public ServerConfig config;

    public ApiClient(ServerConfig config) {
        this.config = config;
    }

    /**
     * The implementation builds and executes its own request on the transport it is given.
     * Exceptions are left for ApiClient.send to map to codes.
     */
    public interface RequestAction {
        ServiceResponse execute(Credentials credentials, HttpTransport transport)
            throws MalformedURLException, HttpException;
    }

    /*
    * Fetches the serials from the server and parses the last cached server response.
    * Returns the status together with whatever was obtained before a failure.
    * */
    public final ActivationResponse fetchSerials(Credentials credentials) {

        ServiceResponse response = null;
        ErrorCode status = null;
        List<CustomerSerialCode> received = null;
        List<CustomerSerialCode> cached = null;
        try {
            HttpTransport transport = new HttpTransport(config);

            // This local config shadows the field for the rest of the try block; the prefs read
            // further down come from it.
            IvsConfig config = (IvsConfig) this.config;
            transport.socketFactory = config.getSocketFactory();
            {
                ServerConfig config2 = this.config;
                ServiceRequest request = new ServiceRequest();

                Map<String, String> headers = ServiceRequest.buildHeaders(config2, credentials);
                request.headers = headers;

                String url = ServiceRequest.buildUrl(
                    ((IvsConfig) config2).getServerUrl(),
                    BrandSpecs.getInstance().getApiBaseUrl()
                );
                request.url = url;

                request.method = HttpMethod.GET;

                response = transport.execute(request);
            }
            // The fresh server body and the cached "last-server-response" preference are parsed
            // separately, so the response can hold both lists.
            received = CustomerSerialCode.parseList(response.body);
            {
                String lastServerResponse = config.prefs.getString("last-server-response", null);
                cached = CustomerSerialCode.parseList(lastServerResponse);
            }
            status = ErrorCode.OK;
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            status = ErrorCode.PRE_SEND_INVALID_SERVER_URL;
        }
        catch (HttpException e) {
            status = e.errorCode;
        }
        catch (Exception e) {
            e.printStackTrace();
            status = ErrorCode.HTTP_UNDEFINED;
        }
        finally {
            // Each catch assigns a status. The return inside finally means an ActivationResponse
            // comes back even on failure, with response, received and cached left null if the
            // failure happened before they were set.
            if (status == null) throw new NullPointerException("Cant create IvsActivatedCustomerSerials with status == null");
            return new ActivationResponse(status, response, credentials, received, cached, null);
        }
    }

    /**
     * The action's ServiceResponse is discarded; only success or the mapped error code reaches the
     * caller. Each call builds a fresh transport with the configured socket factory.
     */
    public final ErrorCode send(Credentials credentials, RequestAction action) {
        try {
            HttpTransport transport = new HttpTransport(config);

            IvsConfig config = (IvsConfig) this.config;
            transport.socketFactory = config.getSocketFactory();
            action.execute(credentials, transport);
            return ErrorCode.OK;
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            return ErrorCode.PRE_SEND_INVALID_SERVER_URL;
        }
        catch (HttpException e) {
            return e.errorCode;
        }
        catch (Exception e) {
            e.printStackTrace();
            return ErrorCode.HTTP_UNDEFINED;
        }
    }
}
