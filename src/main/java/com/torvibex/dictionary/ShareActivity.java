package com.torvibex.dictionary;

import android.content.Intent;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import app.html.AdditionalListLink;

/**
 * Shows the article for a text shared to the app (its search and drawer come with its issue).
 */
public class ShareActivity extends TranslationActivity {

    public void setupActionBar() {
        configureActionBar();
    }

    /** The activity shows a text shared to the app (rather than an article opened in the app). */
    public boolean isShareMode() {
        return Intent.ACTION_SEND.equals(getIntent().getAction());
    }

    public void handleLink(AdditionalListLink link) {
        fragment.onItemReady(link);
    }

    public static Dictionary getDictionary(ActionBarActivity activity) {
        if (activity instanceof ShareActivity) {
            return ((ShareActivity) activity).fragment.getDictionaryController().getCurrentDictionary();
        }
        return null;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SHARE;
    }

    @Override
    public String getActivityName() {
        return "Share";
    }
}
