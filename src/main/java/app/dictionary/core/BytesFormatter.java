package app.dictionary.core;

/**
 * Writes raw engine data (e.g. a history element) as a hex string.
 */
public class BytesFormatter {

    public static String format(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
