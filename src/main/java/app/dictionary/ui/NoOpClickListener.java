/*
 * Click listener that ignores every click; the fragment argument is dropped.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.dictionary.TranslationFragment;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(TranslationFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        // No-op
    }
}
