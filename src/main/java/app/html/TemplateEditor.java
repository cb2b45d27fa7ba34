/*
 * Holds an HTML template in a growable buffer and edits it in place. Edits either cut a span
 * between two markers or replace keys with values. Each edit works on the buffer left by the
 * previous one.
 */
package app.html;

import java.util.Map;

/**
 * Holds an HTML template and replaces parts of it.
 */
public class TemplateEditor implements SearchApi {
    /**
     * Starts with room for 60000 characters so that large templates grow less often.
     */
    public final StringBuilder buffer = new StringBuilder(60000);


    /**
     * Replaces everything from the start of target through the end of marker, both included, with
     * newValue. The marker is searched only after the target. For example, "a[x]b" with "[" and
     * "]" and "y" becomes "ayb". The buffer is unchanged when either part is missing.
     */
    @Override
    public SearchStatus replaceSection(String target, String marker, String newValue) {
        int targetId = this.buffer.indexOf(target);
        if (targetId < 0) return SearchStatus.BEGIN_NOT_FOUND;
        int markerId = this.buffer.indexOf(marker, targetId + target.length());
        if (markerId < 0) return SearchStatus.END_NOT_FOUND;

        buffer.replace(targetId, markerId + marker.length(), newValue);
        return SearchStatus.OK;
    }

    @Override
    public void replaceAll(final Map<String, String> newValueMap, String keyBeginAt) {
        int searchAtPos = 0;
        if (keyBeginAt != null) {
            searchAtPos = buffer.indexOf(keyBeginAt);
            if (searchAtPos < 0) return;
            searchAtPos = searchAtPos + keyBeginAt.length();
        }

        for (final String stringToFind : newValueMap.keySet()) {
            final String newValue = newValueMap.get(stringToFind);

            // find the current value
            int startIndex = this.buffer.indexOf(stringToFind, searchAtPos);

            // Skip keys that are not present.
            if (startIndex < 0) continue;

            // it was a match, replace
            this.buffer.replace(startIndex, startIndex + stringToFind.length(), newValue);
        }
    }
}
