package com.torvibex.container.flashcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

/**
 * The flashcards quiz on its own screen (single pane mode): hosts {@link FCQuizFragment}.
 */
public class FCQuizActivity extends ActionBarActivity {

    public FCQuizFragment quizFragment;

    public static void launch(Activity source) {
        source.startActivityForResult(new Intent(source, FCQuizActivity.class), 1);
    }

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return ActionBarActivity.ScreenType.FLASHCARDS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.right_panel);
        setContentView(container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.flashcard_main_start);

        String tag = FCQuizFragment.class.getCanonicalName();
        if (savedInstanceState != null) {
            quizFragment = (FCQuizFragment) getSupportFragmentManager().findFragmentByTag(tag);
        }
        if (quizFragment == null) {
            quizFragment = new FCQuizFragment();
            getSupportFragmentManager().beginTransaction().replace(container.getId(), quizFragment, tag).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
