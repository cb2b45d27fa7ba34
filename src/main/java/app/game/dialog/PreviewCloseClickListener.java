/*
 * Closes the preview screen by finishing its activity when the close control is tapped.
 */
package app.game.dialog;

import android.view.View;

import com.torvibex.container.games.PreviewActivity;

public class PreviewCloseClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewCloseClickListener(PreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
