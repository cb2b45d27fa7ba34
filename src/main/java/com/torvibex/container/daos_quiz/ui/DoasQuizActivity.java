/*
 * Hosts the quiz screen and guards leaving it while a quiz runs. onCreate builds a custom action
 * bar and, for brands without their own logo, sets the product icon. It also takes quizFragment
 * from the inflated layout. The back key and the home item both check the fragment's state: while
 * it is IN_PROGRESS they show a stop-quiz warning instead of leaving. The dialog's answer arrives
 * in onDialogResult, which either reloads the quizzes or finishes, depending on the tag.
 * quizFragment must be set in onCreate before any of these run.
 */
package com.torvibex.container.daos_quiz.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dictionary.ui2.BrandSpecs;
import quiz.ui.QuizBackClickListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

public class DoasQuizActivity extends ActionBarActivity implements ContainerDialog.ResultListener {

    /**
     * Assigned once in onCreate; onKeyDown, onOptionsItemSelected and onDialogResult all
     * dereference it.
     */
    public DoasQuizFragment quizFragment;

    public static void start(Activity paramActivity) {
        Intent localIntent = new Intent(paramActivity, DoasQuizActivity.class);
        paramActivity.startActivityForResult(localIntent, 1);
        LaunchApplication.instance.getAnalytics().logEvent("START_FLASH_CARDS_QUIZ", null);
    }


    @Override
    public ScreenType getScreenType() {
        return ScreenType.FLASHCARDS;
    }

    /**
     * Shows a warning tagged TAG_STOP_QUIZ_BACK_PRESSED; this activity implements
     * ContainerDialog.ResultListener, and onDialogResult is where answers are handled.
     */
    public final void showStopQuizDialog() {
        BrandSpecs.getInstance().showWarningDialog(this, DialogTag.TAG_STOP_QUIZ_BACK_PRESSED);
    }

    @Override
    public void onDialogResult(final DialogTag tag, final int resultCode, final Bundle metaBundle) {
        // -1 is Activity.RESULT_OK; any other result code is ignored.
        if (resultCode != -1) {
            return;
        } else {
            // The switch matches the tag's ordinal, not the constant itself, so it depends on the
            // declaration order of DialogTag; adding or moving constants before these positions
            // changes which tag triggers each branch.
            int enumIndex = tag.ordinal();
            switch (enumIndex) {
                case 44:
                    quizFragment.loadQuizzes();
                    break;
                case 43:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        LayoutInflater localLayoutInflater = getLayoutInflater();

        setContentView(localLayoutInflater.inflate(R.layout.doas_quiz_activity, null));

        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);

        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        TextView title = ((TextView) findViewById(R.id.action_bar_title));
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new QuizBackClickListener(this));
        title.setText(R.string.take_a_quiz);
        // The product's launcher icon is shown in the action bar only when the brand has no logo
        // of its own.
        boolean isFms = BrandSpecs.getInstance().hasBrandLogo(this);
        if (!isFms) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().resolveIconResId(getResources(), getPackageName()));
        }
        // The fragment is declared in the layout, so it can be found right after setContentView.
        quizFragment = (DoasQuizFragment) getSupportFragmentManager().findFragmentById(R.id.quiz_fragment);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the back key, so while a quiz is in progress the activity stays
        // open until the dialog answer finishes it; in any other state the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && quizFragment.getState().equals(DoasQuizFragment.QuizState.IN_PROGRESS)) {
            showStopQuizDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (handleNavigation()) {
            return true;
        }
        if (android.R.id.home == item.getItemId()) {
            // Home mirrors the back key: it asks for confirmation during a quiz, otherwise it
            // closes at once; both paths report the item as handled.
            if (quizFragment.getState().equals(DoasQuizFragment.QuizState.IN_PROGRESS)) {
                showStopQuizDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
