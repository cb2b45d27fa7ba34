/*
 * Hosts a CardListFragment opened in ADD_CARDS mode with an initial box id of 0, inside the same
 * layout used by the detail settings screen. On creation it reuses the fragment that the
 * FragmentManager restored under its canonical class name, and otherwise builds a new one. Both
 * the back key and the action bar home item call saveBoxState on that fragment before finishing,
 * so either way out keeps the edits. The static showAddingInfoDialog lets a fragment show a
 * titled, brand-specific explanation dialog.
 */
package com.torvibex.container.flashcard.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import app.catalog.AppUtils;
import app.dialog.DialogTag;
import app.flashcard.ui.CardListFragment;
import app.dictionary.ui2.BrandSpecs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Activity hosting the card list fragment in adding mode.
 */
public class FCAddingCardsActivity extends ActionBarActivity {

// ------------------------------ FIELDS ------------------------------

    public CardListFragment settingsFragment;

// -------------------------- STATIC METHODS --------------------------

    public static void showAddingInfoDialog(Fragment fragment) {
        // The message resource id comes from the BrandSpecs singleton, so each brand supplies its
        // own text. The FLASHCARD_ADDING_INFO_DIALOG tag lets dialog result handling tell this
        // dialog apart from others.
        String title = fragment.getString(R.string.flashcard_dialog_what_to_do);
        String message = fragment.getString(BrandSpecs.getInstance().getAddingInfoId());
        AppUtils.showTitledMessageWithTag(fragment.getActivity(), title, message, DialogTag.FLASHCARD_ADDING_INFO_DIALOG);
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public ActionBarActivity.ScreenType getScreenType() {
        return ActionBarActivity.ScreenType.FLASHCARDS;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dimension resources can differ per configuration, so the panel weights are re-applied
        // after a rotation or size change to pick up the value for the new configuration.
        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutInflater().inflate(R.layout.mflashcard_detail_settings_activity, null));

        AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);

        // The field is null on every new activity instance. After recreation the FragmentManager
        // has already restored the fragment, so it is looked up by tag first; creating a new one
        // there would put a second copy beside the restored one.
        if (settingsFragment == null) {
            if (savedInstanceState != null) {
                settingsFragment = (CardListFragment) getSupportFragmentManager().findFragmentByTag(CardListFragment.class.getCanonicalName());
            }
            if (settingsFragment == null) {
                CardListFragment fragment = new CardListFragment();
                Bundle arguments = new Bundle();
                // The fragment reads these two arguments. Setting them through setArguments before
                // attaching means they are kept when the fragment is recreated.
                arguments.putLong("INITIAL_FLASHCARD_BOX_ID", 0L);
                arguments.putSerializable("LAUNCH_MODE", CardListFragment.LaunchMode.ADD_CARDS);
                fragment.setArguments(arguments);
                settingsFragment = fragment;
            }
        }

        // add the fragment only if it is not attached yet
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(settingsFragment.getClass().getCanonicalName()) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.flashcard_detail_settings_fragment, settingsFragment, CardListFragment.class.getCanonicalName());
            transaction.commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // set custom dictionary logo if the brand does not have one in drawable
        BrandSpecs specs = BrandSpecs.getInstance();
        if (!specs.hasBrandLogo(this)) {
            // Without a brand logo drawable, the action bar icon is resolved from the current
            // product using the app's resources and package name.
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().resolveIconResId(getResources(), getPackageName()));
        }
        getSupportActionBar().setTitle(R.string.translation_select_flashcard);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The box state is saved before finishing so the cards chosen here are not lost.
            // Returning true consumes the key, so the default back handling does not run as well.
            settingsFragment.saveBoxState();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class's navigation handling gets the first chance at every menu item. If it
        // consumes the item, the home case below is never reached.
        if (handleNavigation()) {
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                // Same save-then-finish path as the back key, so leaving through the Up button
                // keeps the edits too.
                settingsFragment.saveBoxState();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
