package app.shared.base.util;

import java.io.ByteArrayOutputStream;

/**
 * Keeps a copy of the bytes sent elsewhere, so that they can be read back once the sending is done.
 */
public class CaptureOutputStream extends ByteArrayOutputStream {

    public byte[] getCaptured() {
        return toByteArray();
    }
}
