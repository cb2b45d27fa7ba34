package app.core.dictionary;

import android.util.Base64;

/**
 * Turns the engine's raw history element of an article into a string that can be kept in the preferences, and back.
 */
public class HistoryCodec {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
