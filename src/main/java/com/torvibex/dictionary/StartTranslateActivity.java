package com.torvibex.dictionary;

/**
 * Shows the article of a word sent to the app from outside (its flow comes with its issue).
 */
public class StartTranslateActivity extends TranslationActivity {

    @Override
    public String getActivityName() {
        return "Start Translate";
    }
}
