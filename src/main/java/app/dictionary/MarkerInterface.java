/*
 * Declares a single accessor that exposes a Dictionary instance.
 */
package app.dictionary;

import com.evrivo.core.Dictionary;

public interface MarkerInterface {
    Dictionary getDictionary();
}
