/*
 * Click listener that routes a view click into the fragment's options-menu handling.
 */
package app.dictionary.ui;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItem;

import com.torvibex.dictionary.TranslationFragment;

public class TranslationClickListener implements View.OnClickListener {
    public final TranslationFragment fragment;

    public TranslationClickListener(TranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Non-clickable views are ignored.
        if (!v.isClickable()) {
            return;
        }
        // A temporary menu item with the view's id as item id lets the fragment handle buttons and
        // menu entries by the same ids.
        fragment.onOptionsItemSelected(new ActionMenuItem(fragment.getActivity(), 0, v.getId(), 0, 0, null));
    }
}
