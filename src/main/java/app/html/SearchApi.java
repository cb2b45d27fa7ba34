/*
 * Replaces marked text sections; replaceSection reports whether the section's begin and end were
 * found.
 */
package app.html;

import java.util.Map;

public interface SearchApi {

    SearchStatus replaceSection(String target, String marker, String newValue);

    void replaceAll(Map<String, String> newValueMap, String keyBeginAt);

    enum SearchStatus {
        BEGIN_NOT_FOUND,
        END_NOT_FOUND,
        OK;
    }
}
