/*
 * Word item transform that sets the title from its ApplyLookupTask's link label, via withTitle.
 */
package app.dictionary.ui;

import com.evrivo.core.WordItem;

public class WordItemMapper implements WordItem.WordItemTransform {
    public final ApplyLookupTask task;

    public WordItemMapper(ApplyLookupTask task) {
        this.task = task;
    }

    @Override
    public WordItem apply(WordItem wordItem) {
        return wordItem.withTitle(task.data.label);
    }
}
