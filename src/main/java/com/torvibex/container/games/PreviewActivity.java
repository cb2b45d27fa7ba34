package com.torvibex.container.games;

import android.os.Bundle;
import android.widget.TextView;

import app.game.dialog.PreviewCloseClickListener;
import app.game.dialog.PreviewStartClickListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

/**
 * The start screen of a word game: its name and rules, "start" and "close". The game is named by the extra
 * {@link #EXTRA_GAME_TYPE}: WORDQUIZ, PICTUREQUIZ or HANGMAN.
 */
public class PreviewActivity extends ActionBarActivity {
    public static final String EXTRA_GAME_TYPE = "game_type";

    public String gameType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_preview);
        gameType = getIntent().getStringExtra(EXTRA_GAME_TYPE);
        final int title;
        final int rules;
        switch (gameType == null ? "" : gameType) {
            case "PICTUREQUIZ":
                title = R.string.drawer_picturequiz;
                rules = R.string.preview_picturequiz;
                break;
            case "HANGMAN":
                title = R.string.drawer_hangman;
                rules = R.string.preview_hangman;
                break;
            default:
                title = R.string.drawer_wordquiz;
                rules = R.string.preview_wordquiz;
                break;
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.description)).setText(rules);
        findViewById(R.id.start).setOnClickListener(new PreviewStartClickListener(this));
        findViewById(R.id.close).setOnClickListener(new PreviewCloseClickListener(this));
    }

    public static String getGameType(PreviewActivity activity) {
        return activity.gameType == null ? "" : activity.gameType;
    }
}
