/*
 * Pen input view that also updates the reader's search icon whenever the visibility of this view
 * or one of its ancestors changes.
 */
package app.dictionary.ui;

import android.content.Context;
import android.view.View;

import com.application.PenReaderInApp.PenReaderView;
import com.cyrilor.PenNative.IPenreaderInput;

public class VisibilityAwareReaderView extends PenReaderView {
    public final WordsFragment reader;

    public VisibilityAwareReaderView(WordsFragment reader, Context context, IPenreaderInput inputSystem, String text, boolean openWord, String title, boolean saveCursorPosition, int rectBorderId, int bordersPerLine) {
        super(context, inputSystem, text, openWord, title, saveCursorPosition, rectBorderId, bordersPerLine);
        // Stores the reader after super, so callbacks fired during the super constructor would see
        // it as null.
        this.reader = reader;
    }

    @Override
    public void dispatchVisibilityChanged(View changedView, int visibility) {
        // The base handling runs first so the view's own state is updated before the icon is
        // refreshed.
        super.dispatchVisibilityChanged(changedView, visibility);
        WordsFragment.updateSearchIcon(reader);
    }
}
