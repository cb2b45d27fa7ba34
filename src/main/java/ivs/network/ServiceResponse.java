package ivs.network;

/**
 * An answer of the activation server: its HTTP status and body.
 */
public class ServiceResponse {
    public final Integer statusCode;
    public final String body;

    public ServiceResponse(Integer statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
