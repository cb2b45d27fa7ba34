package ivs.network;

/**
 * A request that did not go through, with the code that tells why.
 */
public class HttpException extends Exception {
    public final ErrorCode errorCode;

    public HttpException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
