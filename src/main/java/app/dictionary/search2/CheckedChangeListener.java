/*
 * Defers each checked-state change of a compound button to a CheckedChangeTask posted on a new
 * Handler, handing it the owning WordListFragment.
 */
package app.dictionary.search2;

import android.os.Handler;
import android.widget.CompoundButton;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final WordListFragment owner;

    public CheckedChangeListener(WordListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        new Handler().post(new CheckedChangeTask(this, checked, button));
    }
}
