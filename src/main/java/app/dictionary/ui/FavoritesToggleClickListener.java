/*
 * Forwards a click from any view it is set on to the favorites activity's toggle handler,
 * whichever view was clicked.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.dictionary.FavoritesActivity;

public class FavoritesToggleClickListener implements View.OnClickListener {
    public final FavoritesActivity activity;

    public FavoritesToggleClickListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FavoritesActivity.onToggleClicked(activity);
    }
}
