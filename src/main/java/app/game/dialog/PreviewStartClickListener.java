/*
 * Starts the game chosen on the preview screen. The game type string selects the picture quiz,
 * hangman or word quiz activity; the preview finishes and the matching activity is started.
 */
package app.game.dialog;

import android.content.Intent;
import android.view.View;

import com.torvibex.container.games.HangManActivity;
import com.torvibex.container.games.PictureQuizActivity;
import com.torvibex.container.games.PreviewActivity;
import com.torvibex.container.games.WordQuizActivity;

public class PreviewStartClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewStartClickListener(PreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Matching is exact and case-sensitive, and any other value returns early, leaving the
        // preview open and starting nothing.
        switch (PreviewActivity.getGameType(activity)) {
            case "PICTUREQUIZ":
                // finish is called before startActivity, and the finishing activity is still used
                // as the context for launching.
                activity.finish();
                intent = new Intent(activity, PictureQuizActivity.class);
                break;
            case "HANGMAN":
                activity.finish();
                intent = new Intent(activity, HangManActivity.class);
                break;
            case "WORDQUIZ":
                activity.finish();
                intent = new Intent(activity, WordQuizActivity.class);
                break;
            default:
                return;
        }
        activity.startActivity(intent);
    }
}
