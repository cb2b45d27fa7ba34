package ivs.model;

import ivs.network.ErrorCode;
import ivs.network.ServiceResponse;

import java.util.List;

/**
 * The serials of the account fetched from the activation server, with the outcome of the request.
 */
public class ActivationResponse {
    public final ErrorCode code;
    public final ServiceResponse body;
    public final Credentials credentials;
    public final List<CustomerSerialCode> serialCodes;
    public final List<CustomerSerialCode> cachedSerialCodes;
    public final Exception error;

    public ActivationResponse(ErrorCode code, ServiceResponse body, Credentials credentials,
                              List<CustomerSerialCode> serialCodes, List<CustomerSerialCode> cachedSerialCodes,
                              Exception error) {
        this.code = code;
        this.body = body;
        this.credentials = credentials;
        this.serialCodes = serialCodes;
        this.cachedSerialCodes = cachedSerialCodes;
        this.error = error;
    }

    public ErrorCode getCode() {
        return code;
    }

    public Credentials getCredentials() {
        return credentials;
    }
}
