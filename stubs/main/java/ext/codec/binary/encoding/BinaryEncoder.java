// Stands in for the repackaged binary codec (ext.codec.binary.encoding) the app's widget data is written with,
// which no registry serves: Base64 without line breaks, handed on to android.util.Base64.
package ext.codec.binary.encoding;

import android.util.Base64;

public final class BinaryEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
