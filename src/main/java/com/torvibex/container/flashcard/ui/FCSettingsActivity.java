/*
 * Hosts the card group settings fragment and answers its callbacks. Tapping a group opens the
 * detail settings screen for that group's local id. An empty list closes this screen. A returning
 * result with request code 42 makes the fragment reload its list. Panel weights are applied on
 * creation and again on each configuration change, so the layout follows the current screen shape.
 */
package com.torvibex.container.flashcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.catalog.AppUtils;
import app.trainer.sync.model.CardGroup;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Displays a list of card boxes (decks) and allows to change the state of them (active/paused)
 */
public class FCSettingsActivity extends ActionBarActivity implements FCSettingsFragment.SelectionListener, FCSettingsFragment.StateListener {

	/**
	 * Found in onCreate from the fragment declared in the inflated layout; it stays null until
	 * onCreate has run.
	 */
	public FCSettingsFragment settingsFragment;

	@Override
	public void onSelectionModeChanged(FCSettingsFragment.SelectionMode newMode) {}

	@Override
	public void onCardGroupSelected(CardGroup cardGroup) {
		// The fragment calls this because this activity is its SelectionListener; the group is
		// passed on only by its local id.
		FCDetailSettingsActivity.launch(this, cardGroup.localId);
	}

	@Override
	public void onCardsEmpty() {
		// finish and don't let the user to enter this activity without cards
		finish();
	}

	public static void launch(Activity source) {
		Intent settingsIntent =new Intent(source, FCSettingsActivity.class);
		// Started for a result, so the caller's onActivityResult runs when this screen closes.
		source.startActivityForResult(settingsIntent, 4242);
	}

	@Override
	public ActionBarActivity.ScreenType getScreenType() {
		return ActionBarActivity.ScreenType.FLASHCARDS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View layout = getLayoutInflater().inflate(R.layout.mflashcard_settings_activity, null);
		setContentView(layout);
        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // The product icon is set only when the brand has no logo of its own.
        if (!BrandSpecs.getInstance().hasBrandLogo(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().resolveIconResId(getResources(), getPackageName()));
        }
		getSupportActionBar().setTitle(R.string.flashcard_main_settings);
		
		// The fragment comes from the layout's XML rather than a transaction, so it is looked up
		// by its view id.
		settingsFragment = (FCSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 42 reloads the fragment's sorted list; results with any other code go
		// only to the superclass.
		if (requestCode == 42) {
			settingsFragment.refreshCards();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Shared navigation handling gets the first chance at every item, so the home case below
        // runs only when it declines.
        if (handleNavigation()){
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
	}

}
