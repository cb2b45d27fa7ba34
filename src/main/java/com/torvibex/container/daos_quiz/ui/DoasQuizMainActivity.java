/*
 * Hosts the quiz menu fragment and shows the quiz and achievements screens. In two-panel mode
 * (AppUtils.twelveWordsMode) they are fragments in right_panel; otherwise they are separate
 * activities. Menu actions arrive in onMenuAction. When a quiz fragment is in progress, the action
 * is turned into a warning dialog tag, and onDialogResult carries out the action only after an OK.
 * The back key and the home button ask the same way. Fragments are found by using their class's
 * canonical name as the tag, and progress updates from the quiz refresh the menu's stats.
 */
package com.torvibex.container.daos_quiz.ui;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import quiz.ui.QuizMainAction;
import quiz.ui.QuizMainBackClickListener;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public class DoasQuizMainActivity extends ActionBarActivity implements DoasQuizMainFragment.QuizMenuListener, ContainerDialog.ResultListener, DoasQuizFragment.QuizProgressListener {

    public TextView titleView;
    public DoasQuizMainFragment mainFragment;

    public DoasQuizFragment quizFragment;
    public DoasAchievementFragment achievementFragment;


    public DoasQuizMainActivity(){}

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new StringBuilder().append(hashCode()).append("|\tDoasQuizMainActivity.onCreate ; savedInstanceState : ")
                .append(String.valueOf(null != savedInstanceState)).toString();

        final View v = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        // Inflates the two-panel or single-panel content into the drawer layout's content_frame.
        getLayoutInflater().inflate(AppUtils.twelveWordsMode ? R.layout.doas_quiz_main_activity_twopanel : R.layout.doas_quiz_main_activity, (ViewGroup) v.findViewById(R.id.content_frame), true);
        setContentView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        // setTitle(int) below writes into this view, so it must be found before any such call,
        // including the one in DoasQuizFragment.onCreateView.
        titleView = findViewById(R.id.action_bar_title);

        ((ImageView)findViewById(R.id.back)).setOnClickListener(new QuizMainBackClickListener(this));

        titleView.setText(R.string.quiz_game_name);

        AppUtils.applyPanelWeights(this, AppUtils.twelveWordsMode ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);

        // Taken from the layout; onDialogResult and update call it without a null check.
        mainFragment = (DoasQuizMainFragment)getSupportFragmentManager().findFragmentById(R.id.doas_quiz_menu_fragment);
    }

    @Override
    public void onMenuAction(final QuizMainAction action) {
        // When handleNavigation returns true, the action is dropped.
        if (handleNavigation()) return;

        DialogTag tag = null;
        // Each action runs at once when no quiz is in progress; otherwise a matching STOP_QUIZ tag
        // asks the user first and onDialogResult finishes it.
        switch (action) {
            case START:
                if (null == quizFragment || DoasQuizFragment.QuizState.IN_PROGRESS != quizFragment.getState()) {
                    showQuizScreen();
                    return;
                }
                tag = DialogTag.TAG_STOP_QUIZ_FOR_RESTART;
                break;

            case ACHIEVEMENTBADGES:
                if (null == quizFragment || DoasQuizFragment.QuizState.IN_PROGRESS != quizFragment.getState()) {
                    showAchievementsScreen();
                    return;
                }
                tag = DialogTag.TAG_STOP_QUIZ_FOR_ACHIEVEMENTBADGES;
                break;

            case CLEARPROGRESS:
                if (null == quizFragment || DoasQuizFragment.QuizState.IN_PROGRESS != quizFragment.getState()) {
                    BrandSpecs.getInstance().showWarningDialog(this, DialogTag.TAG_CLEARPROGRESS);
                    return;
                }
                tag = DialogTag.TAG_STOP_QUIZ_FOR_CLEARPROGRESS;
                break;

            default:
                return;
        }
        postTag(tag);
    }

    public final void showQuizScreen() {
        if (AppUtils.twelveWordsMode) {
            // A quiz already on screen is replaced by a fresh fragment, which restarts the round.
            if (isQuizShown()) {
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                quizFragment = new DoasQuizFragment();
                ft.replace(R.id.right_panel, quizFragment, quizFragment.getClass().getCanonicalName());
                ft.commit();
            } else {
                // Otherwise the existing instance is reused, and it is added only if no fragment
                // with its tag is in the manager.
                if (null == quizFragment) quizFragment = new DoasQuizFragment();

                String newFragmentTag = quizFragment.getClass().getCanonicalName();
                if (!isFragmentAttached(quizFragment)) {
                    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.right_panel, quizFragment, newFragmentTag);
                    ft.commit();
                }
            }
        } else {
            DoasQuizActivity.start(this);
        }
    }

    public final void showAchievementsScreen() {
        if (AppUtils.twelveWordsMode) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            achievementFragment = new DoasAchievementFragment();
            ft.replace(R.id.right_panel, achievementFragment, achievementFragment.getClass().getCanonicalName());
            ft.commit();
        } else {
            DoasQuizAchievementActivity.start(this);
        }
    }

    public final void postTag(DialogTag tag){
        BrandSpecs.getInstance().showWarningDialog(DoasQuizMainActivity.this, tag);
    }

    @Override
    public void onDialogResult(final DialogTag tag, final int resultCode, final Bundle dialogData) {
        // Cancelled or other non-OK results do nothing.
        if (RESULT_OK != resultCode) return;

        switch (tag) {
            case TAG_STOP_QUIZ_BACK_PRESSED:
                if (isFragmentAttached(quizFragment)) {
                    removeQuizFragments();
                }
                break;

            case TAG_STOP_QUIZ_FOR_RESTART:
                showQuizScreen();
                break;

            case TAG_STOP_QUIZ_FOR_ACHIEVEMENTBADGES:
                showAchievementsScreen();
                break;

            case TAG_STOP_QUIZ_FOR_CLEARPROGRESS:
                removeQuizFragments();
                // Clearing progress needs a second confirmation; only an OK on TAG_CLEARPROGRESS
                // resets the data.
                BrandSpecs.getInstance().showWarningDialog(this, DialogTag.TAG_CLEARPROGRESS);
                break;

            case TAG_CLEARPROGRESS:
                Toast.makeText(DoasQuizMainActivity.this, R.string.quiz_clear_progress, Toast.LENGTH_SHORT).show();
                // Clears achievements and parameters and reloads the menu's data.
                mainFragment.resetQuiz();
                removeQuizFragments();
                break;

            default:
                break;
        }
    }

    public final boolean isFragmentAttached(final Fragment fragment) {
        // Matches by class-name tag, so any fragment of the same class counts, not only this
        // instance.
        return null != getSupportFragmentManager().findFragmentByTag(fragment.getClass().getCanonicalName());
    }

    /**
     * Removes the quiz and achievements fragments when they are present, and restores the title
     * that DoasQuizFragment replaced.
     */
    public final void removeQuizFragments() {
        if (null != getSupportFragmentManager().findFragmentByTag(DoasQuizFragment.class.getCanonicalName())) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(getSupportFragmentManager().findFragmentByTag(DoasQuizFragment.class.getCanonicalName()));
            ft.commit();
        }

        if (null != getSupportFragmentManager().findFragmentByTag(DoasAchievementFragment.class.getCanonicalName())) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(getSupportFragmentManager().findFragmentByTag(DoasAchievementFragment.class.getCanonicalName()));
            ft.commit();
        }
        setTitle(R.string.quiz_game_name);
    }

    public final boolean isQuizShown() {
        return null != quizFragment && null != getSupportFragmentManager().findFragmentByTag(quizFragment.getClass().getCanonicalName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted only while a shown quiz is in progress, and it asks before
        // leaving.
        if(KeyEvent.KEYCODE_BACK == keyCode && isQuizShown() && DoasQuizFragment.QuizState.IN_PROGRESS == quizFragment.getState()) {
            postTag(DialogTag.TAG_STOP_QUIZ_BACK_PRESSED);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if(android.R.id.home == item.getItemId() && isQuizShown() && DoasQuizFragment.QuizState.IN_PROGRESS == quizFragment.getState()) {
            postTag(DialogTag.TAG_STOP_QUIZ_BACK_PRESSED);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        AppUtils.applyPanelWeights(this, AppUtils.twelveWordsMode ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public void setTitle(int title)
    {
        // Also updates the custom action bar title, which hides the default one.
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void update(int numberAnswered) {
        // The count is ignored; the menu fragment rereads its numbers from the DAOs.
        mainFragment.updateStats();
    }

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return ScreenType.FLASHCARDS;
    }
}
