/*
 * Declares how an image provider reports availability, its MIME type and a stream per id.
 */
package app.dictionary;

import java.io.InputStream;

public interface ImageSource {
    boolean isAvailable();

    String getMimeType();

    InputStream openStream(String id);
}
