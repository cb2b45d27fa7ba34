/*
 * Shows a branded list of extra dictionary sections, either alone or beside a translation pane,
 * depending on AppUtils.twelveWordsMode. launch and launchWithPath start it with the caller's
 * screen type and an optional section offset. launchWithPath first records a pending open-path
 * action for the drawer. onCreate checks that the dictionary is ready, loads the entries from
 * BrandSpecs, picks the one- or two-pane layout, finds both fragments and titles the action bar.
 * Key events and activity results go to the translation fragment first, when it exists.
 */
package com.torvibex.container;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import app.catalog.AppUtils;
import app.drawer.DrawerController;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.WordListNavigator;
import app.html.AdditionalListLink;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.List;

public class WissenwertesActivity extends ActionBarActivity {
    /**
     * One entry in the section list: a folder flag, the word-list index, a display title and its
     * additional-info type; toString leaves out the type.
     */
    public static class WissenwertesItem {
        public final boolean isFolder;
        public final int listIndex;
        public final String title;
        public final JNIEngine.AdditionalInfoType wordList;

        public WissenwertesItem(boolean isFolder, int listIndex, String title, JNIEngine.AdditionalInfoType wordList) {
            this.isFolder = isFolder;
            this.listIndex = listIndex;
            this.title = title;
            this.wordList = wordList;
        }

        @Override
        public String toString() {
            return "WissenwertesItem{isFolder=" + this.isFolder + ", listIndex=" + this.listIndex + ", title='" + this.title + '\'' + '}';
        }
    }

    public int additionalIndexOffset;
    public DictionaryController appState;
    public List<WissenwertesItem> items;
    public WordListNavigator prefs;
    public TranslationFragment translationFragment;
    public WissenwertesFragment wissenwertesFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // translationFragment is null when the inflated layout has no translation_fragment, so
        // results are forwarded only in two-pane mode with a fragment present.
        if (AppUtils.twelveWordsMode && this.translationFragment != null) {
            this.translationFragment.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the activity handles a configuration change itself it is not recreated, so the
        // panel and screen weights are applied again here.
        super.onConfigurationChanged(newConfig);
        AppUtils.applyPanelWeights(this, AppUtils.twelveWordsMode ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
        AppUtils.applyScreenWeights(getResources(), getContentView());
    }

    public static void launch(Activity callerActivity, Integer additionalIndexOffset) {
        // The caller must be an ActionBarActivity, or this cast throws.
        Intent i = new Intent(callerActivity, WissenwertesActivity.class).putExtra("w", ((ActionBarActivity) callerActivity).getScreenType());
        if (additionalIndexOffset != null) {
            i.putExtra("additional_index_offset", additionalIndexOffset);
        }
        callerActivity.startActivity(i);
    }

    public static void launchWithPath(Activity caller, ActionBarActivity.ScreenType w, Integer additionalIndexOffset, AdditionalListLink pathToOpen) {
        DrawerController.PendingAction.setPending(DrawerController.PendingAction.OPEN_PATH, pathToOpen);
        launch(caller, additionalIndexOffset);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This runs after each setContentView, so the brand decorator is applied to the freshly
        // inflated content.
        if (BrandSpecs.getInstance().getDecorator() != null && BrandSpecs.getInstance().hasDecorator()) {
            View activityContent = findViewById(R.id.activity_content);
            if (activityContent != null) {
                BrandSpecs.getInstance().getDecorator().decorate(activityContent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appState = ((LaunchApplication) getApplication()).getDictionaryController(this);
        // The activity closes if the controller is not ready and ensureReady reports any code
        // other than ERROR_NO.
        if (!this.appState.isReady() && this.appState.ensureReady(false) != DictionaryLoader.ErrorCode.ERROR_NO) {
            finish();
            return;
        }
        this.prefs = new WordListNavigator(this.appState.dictionarySet);
        this.items = BrandSpecs.getInstance().getWissenwertesEntries(this.appState);
        if (this.items == null) {
            finish();
            return;
        }
        // The default is 0, so the title step below checks hasExtra to tell a missing offset from
        // an explicit 0.
        this.additionalIndexOffset = getIntent().getIntExtra("additional_index_offset", 0);
        setContentView(AppUtils.twelveWordsMode ? R.layout.wissenwertes_activity_twopanes : R.layout.wissenwertes_activity);
        // Both fragments are looked up only after setContentView has inflated the layout chosen by
        // mode.
        this.wissenwertesFragment = (WissenwertesFragment) getSupportFragmentManager().findFragmentById(R.id.wissenwertes_fragment);
        this.translationFragment = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        AppUtils.applyPanelWeights(this, AppUtils.twelveWordsMode ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if (!BrandSpecs.getInstance().hasBrandLogo(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().resolveIconResId(getResources(), getPackageName()));
        }
        // The item title is passed only when the offset was given and falls inside items;
        // otherwise BrandSpecs gets null.
        getSupportActionBar().setTitle(BrandSpecs.getInstance().getSectionTitle(this.additionalIndexOffset, getIntent().hasExtra("additional_index_offset") && this.additionalIndexOffset >= 0 && this.additionalIndexOffset < this.items.size() ? ((WissenwertesItem) this.items.get(this.additionalIndexOffset)).title : null));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The translation pane gets the key first, then the list fragment, and only an unhandled
        // key reaches the default handling.
        return (this.translationFragment != null && this.translationFragment.onKeyDown(keyCode, event)) || this.wissenwertesFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this one item id closes the activity; all other items go to the default handling.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
