/*
 * An exception that carries a DownloadResult code, so callers can react to the category of a
 * failure rather than parse its message. The factory method turns an unexpected HTTP status into
 * the matching code.
 */
package app.download2;

public class HttpResponseException extends Exception {
    public final DownloadResult errorCode;

    public HttpResponseException(DownloadResult errorCode) {
        this.errorCode = errorCode;
    }

    public HttpResponseException(final DownloadResult errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public HttpResponseException(final DownloadResult errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public HttpResponseException(final DownloadResult errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    /**
     * Always throws and never returns normally. For example, 404 and 503 fall into the 400–599
     * range, 302 falls into the redirect range, and anything else, such as 200 or 100, gets the
     * catch-all code. The status and message appear in the exception text.
     */
    public static HttpResponseException fromHttpResponse(int statusCode, String statusMessage) throws HttpResponseException {
        final String msg = "Unhandled HTTP response: " + statusCode + " " + statusMessage;
        if (statusCode >= 400 && statusCode < 600) {
            throw new HttpResponseException(DownloadResult.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER, msg);
        } else if (statusCode >= 300 && statusCode < 400) {
            throw new HttpResponseException(DownloadResult.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT, msg);
        } else {
            throw new HttpResponseException(DownloadResult.HTTP_CODE_all_UNHANDLED_OTHER, msg);
        }
    }
}
