/*
 * Models the outcome of a license check: a licensed flag, DrmError codes from 32000 to 32005, and
 * a helper that encodes an error code into a response Uri.
 */
package app.drm2;

import android.net.Uri;

import app.text.StringUtils;

public class LicenseResponse {
    public final boolean licensed;

    public LicenseResponse(DrmError error, Uri data, boolean licensed) {
        this.licensed = licensed;
    }

    public static Uri buildErrorUri(int errorCode) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("response").authority("drminfo").appendQueryParameter("error", String.valueOf(errorCode));
        return builder.build();
    }

    public static LicenseResponse fromError(DrmError error) {
        return new LicenseResponse(error, null, false);
    }


    public enum DrmError {
        UNDEFINED_ERROR(32000),
        TIMEOUT(32001),
        IPC_ERROR(32002),
        INVALID_RESPONSE_FORMAT(32003),
        STANDALONE_NOT_SUPPORTED_LIC_SERVICE(32004),
        STANDALONE_LIC_SERVICE_ERROR(32005);

        public final int code;

        DrmError(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the six constants; an unknown code throws RuntimeException, and a null
         * argument fails on unboxing before any comparison succeeds.
         */
        public static DrmError fromCode(Integer code) {
            for (DrmError error : values()) {
                if (error.code == code)
                    return error;
            }
            throw new RuntimeException(StringUtils.concat("Code:", code, " does not exist in DrmError"));
        }
    }

}
