/*
 * Runnable that asks its owner for the word item at the stored index, passing the stored flag in
 * both flag arguments and, when the link data carries a label, a mapper that retitles the result
 * with it.
 */
package app.dictionary.ui;

import android.text.TextUtils;

import app.html.AdditionalListLink;

public class ApplyLookupTask implements Runnable {

    public final Integer index;
    public final ResultsRequest owner;
    public final boolean flag;

    public final AdditionalListLink data;

    public ApplyLookupTask(ResultsRequest owner, Integer index, boolean flag, AdditionalListLink content) {
        this.owner = owner;
        this.index = index;
        this.flag = flag;
        this.data = content;
    }

    @Override
    public void run() {
        WordsBaseFragment owner = this.owner;
        Integer requestIndex = index;
        boolean requestFlag = flag;
        // TextUtils.isEmpty is true for both null and "", so no mapper is passed in either case.
        WordItemMapper mapper = TextUtils.isEmpty(data.label) ?
                null : new WordItemMapper(this);

        owner.getWordItem(
                requestIndex.intValue(), true,
                requestFlag, requestFlag,
                mapper
        );
    }

}
