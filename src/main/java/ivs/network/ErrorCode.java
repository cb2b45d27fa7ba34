package ivs.network;

/**
 * The outcome of a request to the activation server. The first two codes mean the request went through.
 */
public enum ErrorCode {
    OK,
    ACCEPTED,
    PRE_SEND_INVALID_USER_DATA,
    PRE_SEND_INVALID_SERVER_URL,
    POST_SEND_INVALID_USER_CREDENTIALS,
    POST_SEND_DEVICE_ID_LIMIT_EXCEEDED,
    HTTP_CODE_401_UNAUTHORIZED,
    HTTP_CODE_401_UNAUTHORIZED_LOGIN,
    HTTP_CODE_401_UNAUTHORIZED_PASSWORD,
    HTTP_SERVER_UNREACHABLE,
    HTTP_UNDEFINED;

    /**
     * The code of an answer of the server.
     *
     * @param reason the server's reason for a refusal: "login", "password" or "devices"
     */
    public static ErrorCode fromHttpStatus(int status, String reason) {
        if (status == 200) {
            return OK;
        } else if (status == 201 || status == 202 || status == 204) {
            return ACCEPTED;
        } else if (status == 401) {
            if ("login".equals(reason)) {
                return HTTP_CODE_401_UNAUTHORIZED_LOGIN;
            } else if ("password".equals(reason)) {
                return HTTP_CODE_401_UNAUTHORIZED_PASSWORD;
            }
            return HTTP_CODE_401_UNAUTHORIZED;
        } else if (status == 403) {
            return "devices".equals(reason) ? POST_SEND_DEVICE_ID_LIMIT_EXCEEDED : POST_SEND_INVALID_USER_CREDENTIALS;
        }
        return HTTP_UNDEFINED;
    }

    public boolean isSuccess() {
        return this == OK || this == ACCEPTED;
    }
}
