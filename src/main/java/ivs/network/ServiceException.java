package ivs.network;

/**
 * The data of a request could not be prepared, or the service answered with an error (its code and description).
 */
public class ServiceException extends Exception {
    public int code;
    public String description;

    public ServiceException(String message) {
        super(message);
        description = message;
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
        description = message;
    }

    public ServiceException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }
}
