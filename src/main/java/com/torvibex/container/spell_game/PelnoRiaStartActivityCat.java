package com.torvibex.container.spell_game;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.catalog2.GameType;
import app.catalog2.Product2;
import app.dictionary.Language;
import app.folder.SpellStatisticsStore;
import app.pelnoria.listeners.ConfirmClickListener;
import app.pelnoria.listeners.DismissClickListener;
import app.pelnoria.listeners.LanguageGridAdapter;
import app.pelnoria.listeners.ScrollToSelectedListener;
import app.pelnoria.listeners.StartGameClickListener;
import app.pelnoria.listeners.StatisticsClickListener;
import app.pelnoria.listeners.WordItemClickListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;

/**
 * The start screen of the spelling trainer: the language (chosen in a grid, confirmed or dismissed), all words or
 * only the chosen ones, "start" and the statistics.
 */
public class PelnoRiaStartActivityCat extends ActionBarActivity {

    public static final String KEY_CHANGED_WORDS = "use_changed_words";

    public final ArrayList<String> languages = new ArrayList<String>();
    public LanguageGridAdapter languageAdapter;
    public GridView languageList;
    public RadioGroup wordSourceGroup;
    public SpellStatisticsStore statistics;
    public String selectedLanguage;
    public String confirmedLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spelling_start);
        statistics = new SpellStatisticsStore(this).open();
        Product2 product = LaunchApplication.getCurrentProduct();
        for (String code : new String[]{product.langFrom, product.langTo}) {
            if (!languages.contains(code)) {
                languages.add(code);
            }
        }
        for (String code : AppUtils.getDictionaryProductNames(product, null)) {
            if (!languages.contains(code)) {
                languages.add(code);
            }
        }
        languageAdapter = new LanguageGridAdapter(this, languages);
        languageList = findViewById(R.id.language_list);
        languageList.setAdapter(languageAdapter);
        languageList.setOnItemClickListener(new WordItemClickListener(this));
        wordSourceGroup = findViewById(R.id.word_source);
        wordSourceGroup.check(PrefStore.Spelling.getPreferences().getBoolean(KEY_CHANGED_WORDS, false) ? R.id.changed_words : R.id.all_words);
        findViewById(R.id.confirm).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.dismiss).setOnClickListener(new DismissClickListener(this));
        findViewById(R.id.start_game).setOnClickListener(new StartGameClickListener(this));
        findViewById(R.id.statistics).setOnClickListener(new StatisticsClickListener(this));
        findViewById(R.id.choose_language).setOnClickListener(v -> showLanguages(true));
        int available = 0;
        for (int i = 0; i < languages.size(); i++) {
            if (languageAdapter.availability.get(i)) {
                available++;
                selectedLanguage = languages.get(i);
            }
        }
        if (available != 1) {
            selectedLanguage = null;
        }
        confirmedLanguage = selectedLanguage;
        showLanguages(selectedLanguage == null);
        languageList.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToSelectedListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSelection(this);
    }

    @Override
    public void onDestroy() {
        statistics.close();
        super.onDestroy();
    }

    public final void showLanguages(boolean show) {
        findViewById(R.id.language_panel).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.game_panel).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public static void selectLanguage(PelnoRiaStartActivityCat activity, String language, View view, boolean highlight) {
        activity.selectedLanguage = language;
        if (highlight && view != null) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.list_item_active));
        }
    }

    /** Shows the chosen language; "start" needs a word on its spelling list, the statistics a word with a score. */
    public static void refreshSelection(PelnoRiaStartActivityCat activity) {
        String language = activity.confirmedLanguage;
        ((TextView) activity.findViewById(R.id.choose_language)).setText(language == null
                ? activity.getString(R.string.spelling_choose_language) : Language.fromCode(language).getName());
        activity.findViewById(R.id.start_game).setEnabled(language != null && activity.statistics.countSelected(language) >= 1);
        activity.findViewById(R.id.statistics).setEnabled(language != null && activity.statistics.countAll(language) > 0);
    }

    /** Closes the language grid, keeping the language picked there when confirmed, else the one before. */
    public static void completeChoice(PelnoRiaStartActivityCat activity, boolean confirmed) {
        if (confirmed && activity.selectedLanguage != null) {
            activity.confirmedLanguage = activity.selectedLanguage;
        } else {
            activity.selectedLanguage = activity.confirmedLanguage;
        }
        activity.showLanguages(false);
        refreshSelection(activity);
    }

    public static String getSelectedLanguage(PelnoRiaStartActivityCat activity) {
        return activity.selectedLanguage;
    }

    public static void setSelectedLanguage(PelnoRiaStartActivityCat activity, String language) {
        activity.selectedLanguage = language;
    }

    public static ArrayList<String> getLanguages(PelnoRiaStartActivityCat activity) {
        return activity.languages;
    }

    public static GridView getLanguageList(PelnoRiaStartActivityCat activity) {
        return activity.languageList;
    }

    public static LanguageGridAdapter getLanguageAdapter(PelnoRiaStartActivityCat activity) {
        return activity.languageAdapter;
    }

    public static RadioGroup getWordSourceGroup(PelnoRiaStartActivityCat activity) {
        return activity.wordSourceGroup;
    }

    public static SpellStatisticsStore getStatistics(PelnoRiaStartActivityCat activity) {
        return activity.statistics;
    }

    public static GameType getGameType(PelnoRiaStartActivityCat activity) {
        return GameType.SPELLING;
    }

    public static void setUseChangedWords(PelnoRiaStartActivityCat activity, boolean changedWords) {
        PrefStore.Spelling.getPreferences().edit().putBoolean(KEY_CHANGED_WORDS, changedWords).apply();
    }
}
