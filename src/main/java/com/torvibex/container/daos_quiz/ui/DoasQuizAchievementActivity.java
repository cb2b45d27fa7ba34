/*
 * Hosts the achievement awards screen. start() launches it for a result with request code 1 and
 * logs an analytics event. onCreate inflates the layout, applies the side panel weights and
 * replaces the action bar with a custom view. That view has a title and a back button wired to
 * AchievementBackClickListener. Configuration changes reapply the panel weights, and the home item
 * finishes the activity.
 */
package com.torvibex.container.daos_quiz.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.AppUtils;
import quiz.ui.AchievementBackClickListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

public class DoasQuizAchievementActivity extends ActionBarActivity {


    /**
     * startActivityForResult with request code 1 lets the calling activity receive a result when
     * this screen finishes.
     */
    public static void start(Activity paramActivity) {
        Intent localIntent = new Intent(paramActivity, DoasQuizAchievementActivity.class);
        paramActivity.startActivityForResult(localIntent, 1);
        LaunchApplication.instance.getAnalytics().logEvent("START_FLASH_CARDS_QUIZ", null);
    }


    @Override
    public ScreenType getScreenType() {
        return ScreenType.FLASHCARDS;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The spacer weight comes from a dimension resource that can differ per configuration, so
        // it is read again after a change such as rotation.
        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        LayoutInflater localLayoutInflater = getLayoutInflater();

        setContentView(localLayoutInflater.inflate(R.layout.doas_quiz_achievement_activity, null));

        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);

        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM; as the only flag passed it replaces all display
        // options, so the default title and home views are hidden and only the custom view shows.
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        // These lookups work only after setCustomView has added the action bar layout to the
        // window.
        TextView title = ((TextView) findViewById(R.id.action_bar_title));
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new AchievementBackClickListener(this));
        title.setText(R.string.quiz_achievement_awards);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The base class's navigation handling is checked first; when it consumes the item, the
        // home check below is skipped.
        if (handleNavigation()) {
            return true;
        }
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
