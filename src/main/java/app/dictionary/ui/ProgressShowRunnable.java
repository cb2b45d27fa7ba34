/*
 * Delayed spinner reveal: the loading view's tag is captured at construction. run() shows the
 * progress child only in action mode and only if the tag is still the same object, so a runnable
 * outlived by a newer tag does nothing.
 */
package app.dictionary.ui;

import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.TranslationFragment;

public class ProgressShowRunnable implements Runnable {
    public final TranslationViewController fragment;

    public ProgressShowRunnable(TranslationViewController fragment) {
        this.fragment = fragment;
        this.tag = fragment.fragment.loadingView.getTag();
    }

    public final Object tag;

    @Override
    public void run() {
        if (TranslationFragment.isActionMode(fragment.fragment) && fragment.fragment.loadingView.getTag() == tag)
            fragment.fragment.loadingView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }
}
