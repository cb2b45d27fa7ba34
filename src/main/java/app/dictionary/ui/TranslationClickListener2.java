/*
 * Click handler that releases the translation fragment's current popup and then opens a new one
 * with all-null arguments, so the previous popup is released before the next is shown.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.dictionary.TranslationFragment;

public class TranslationClickListener2 implements View.OnClickListener {

    public final TranslationFragment fragment;

    public TranslationClickListener2(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TranslationFragment.releasePopup(fragment);
        TranslationFragment.showPopup(fragment, null, null, null);
    }
}
