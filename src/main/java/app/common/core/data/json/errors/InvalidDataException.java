package app.common.core.data.json.errors;

/**
 * Data read from JSON that lacks what the object it describes needs.
 */
public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
