package com.torvibex.container.spell_game;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.catalog2.ComponentItem;
import app.catalog2.GameType;
import app.catalog2.Product2;
import app.dictionary.Language;
import app.folder.SpellStatisticsStore;
import app.pelnoria.listeners.SelectAllClickListener;
import app.pelnoria.listeners.SpellingWordClickListener;
import app.pelnoria.listeners.StartDialogClickListener;
import app.pelnoria.listeners.StartGameClickListener2;
import app.pelnoria.listeners.StartSpellingClickListener;
import app.pelnoria.listeners.StatisticsClickListener2;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The spelling trainer's start screen with the languages in a row: a language without its words offers their
 * download; the mode is all words or the spelling list.
 */
public class SpellingGameStartActivity extends ActionBarActivity {

    /** A failed download of the spelling words was reported once. */
    public static boolean errorShown;

    public final ArrayList<String> languages = new ArrayList<String>();
    public final ArrayList<Boolean> availability = new ArrayList<Boolean>();
    public final List<View> languageViews = new ArrayList<View>();
    public SpellStatisticsStore statistics;
    public RadioGroup modeGroup;
    public String selectedLanguage;
    public boolean changedLang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spelling_start_row);
        statistics = new SpellStatisticsStore(this).open();
        Product2 product = LaunchApplication.getCurrentProduct();
        ViewGroup row = findViewById(R.id.languages);
        for (String code : new String[]{product.langFrom, product.langTo}) {
            if (languages.contains(code)) {
                continue;
            }
            ComponentItem game = Product2.findGame(product, code);
            boolean available = game != null ? AppUtils.isComponentAvailable(product, game) : AppUtils.getDictionaryForLanguage(code) != null;
            languages.add(code);
            availability.add(available);
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.hangman_language_item, row, false);
            view.setText(Language.fromCode(code).getName());
            view.setOnClickListener(available ? new SpellingWordClickListener(this, code) : new StartDialogClickListener(this, game, code));
            languageViews.add(view);
            row.addView(view);
        }
        modeGroup = findViewById(R.id.word_source);
        findViewById(R.id.changed_words).setOnClickListener(new StartSpellingClickListener(this));
        findViewById(R.id.all_words).setOnClickListener(new SelectAllClickListener(this));
        findViewById(R.id.start_game).setOnClickListener(new StartGameClickListener2(this));
        findViewById(R.id.statistics).setOnClickListener(new StatisticsClickListener2(this));
        setSpellingMode(this, PrefStore.Spelling.getPreferences().getBoolean(PelnoRiaStartActivityCat.KEY_CHANGED_WORDS, false));
        setStartEnabled(this, false);
    }

    @Override
    public void onDestroy() {
        statistics.close();
        super.onDestroy();
    }

    public static void selectLanguage(SpellingGameStartActivity activity, String language, View view, boolean highlight) {
        activity.selectedLanguage = language;
        GameActivity.language = language;
        if (highlight) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.list_item_active));
        }
        setStartEnabled(activity, activity.getWordCount(activity.modeGroup.getCheckedRadioButtonId() == R.id.changed_words) >= 1);
    }

    /** The words a game in the mode would ask: those on the spelling list, or all with statistics. */
    public int getWordCount(boolean changedWords) {
        return changedWords ? statistics.countSelected(selectedLanguage) : statistics.countAll(selectedLanguage);
    }

    public static void setSpellingMode(SpellingGameStartActivity activity, boolean spellingList) {
        activity.modeGroup.check(spellingList ? R.id.changed_words : R.id.all_words);
    }

    public static void setStartEnabled(SpellingGameStartActivity activity, boolean enabled) {
        activity.findViewById(R.id.start_game).setEnabled(enabled);
        activity.findViewById(R.id.statistics).setEnabled(activity.selectedLanguage != null && activity.statistics.countAll(activity.selectedLanguage) > 0);
    }

    public static void setChangedLang(SpellingGameStartActivity activity, boolean changedWords) {
        activity.changedLang = changedWords;
        PrefStore.Spelling.getPreferences().edit().putBoolean(PelnoRiaStartActivityCat.KEY_CHANGED_WORDS, changedWords).apply();
    }

    public static boolean isChangedLang(SpellingGameStartActivity activity) {
        return activity.changedLang;
    }

    public static SpellingGameStartActivity getGameData(SpellingGameStartActivity activity) {
        return activity;
    }

    public static ArrayList<String> getLanguages(SpellingGameStartActivity activity) {
        return activity.languages;
    }

    public static ArrayList<Boolean> getAvailability(SpellingGameStartActivity activity) {
        return activity.availability;
    }

    public static List<View> getLanguageViews(SpellingGameStartActivity activity) {
        return activity.languageViews;
    }

    public static String getSelectedLanguage(SpellingGameStartActivity activity) {
        return activity.selectedLanguage;
    }

    public static RadioGroup getModeGroup(SpellingGameStartActivity activity) {
        return activity.modeGroup;
    }

    public static SpellStatisticsStore getStatistics(SpellingGameStartActivity activity) {
        return activity.statistics;
    }

    public static GameType getGameType(SpellingGameStartActivity activity) {
        return GameType.SPELLING;
    }
}
