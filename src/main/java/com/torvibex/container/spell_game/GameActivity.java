package com.torvibex.container.spell_game;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import app.catalog.AppUtils;
import app.catalog.Dialogs;
import app.catalog.PrefStore;
import app.folder.FavoritesStore;
import app.folder.SpellStatisticsStore;
import app.pelnoria.listeners.SpellingGameFragment;
import app.pelnoria.listeners.WordStat;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The spelling game: up to "countquestions" words of the spelling list of the language (the extra "changedLang"),
 * each heard and typed (SpellingGameFragment), then the results (SpellingResultsFragment).
 */
public class GameActivity extends ActionBarActivity {

    public static String language;
    public static int questionCount;
    /** Only the words chosen for the spelling list are asked ("changed words"). */
    public static boolean teacherMode;

    public SpellStatisticsStore statistics;
    public FavoritesStore favourites;
    public String[] answers;
    public int[] soundIds;
    public TextToSpeech speech;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spelling_game);
        Object lang = getIntent().getExtras() == null ? null : getIntent().getExtras().get("changedLang");
        if (lang instanceof String) {
            language = (String) lang;
        }
        teacherMode = PrefStore.Spelling.getPreferences().getBoolean(PelnoRiaStartActivityCat.KEY_CHANGED_WORDS, false);
        statistics = new SpellStatisticsStore(this).open();
        favourites = new FavoritesStore(this).open();
        if (savedInstanceState == null) {
            showHints(getIntent().getIntExtra("countquestions", 10));
        } else {
            answers = savedInstanceState.getStringArray("answers");
            soundIds = savedInstanceState.getIntArray("soundparam");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("answers", answers);
        outState.putIntArray("soundparam", soundIds);
    }

    @Override
    public void onDestroy() {
        if (speech != null) {
            speech.shutdown();
        }
        statistics.close();
        super.onDestroy();
    }

    /** Leaving a game in play asks first. */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_parent) instanceof SpellingGameFragment) {
            new Dialogs.ExitPelnoRiaDialog(this).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts a game of at most count words, in random order, of the language's words (only the chosen ones in
     * teacher mode).
     */
    public void showHints(int count) {
        ArrayList<WordStat> words = statistics.getWordsForLanguage(language, teacherMode);
        Collections.shuffle(words);
        questionCount = Math.min(count, words.size());
        answers = new String[questionCount];
        soundIds = new int[questionCount];
        for (int i = 0; i < questionCount; i++) {
            answers[i] = words.get(i).word;
            soundIds[i] = words.get(i).id;
        }
        Bundle args = new Bundle();
        args.putStringArray("answers", answers);
        args.putIntArray("soundparam", soundIds);
        SpellingGameFragment fragment = new SpellingGameFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_parent, fragment).commit();
    }

    /** Plays the dictionary's sound of the word with the id, or reads the word out where it has none. */
    public void playSound(int soundId) {
        for (int i = 0; i < soundIds.length; i++) {
            if (soundIds[i] == soundId) {
                Dictionary dictionary = AppUtils.getDictionaryForLanguage(language);
                WordItem item = dictionary == null ? null : dictionary.getWordItem(answers[i], -1, false, false);
                if (item != null && item.getIndex() >= 0 && item.hasSound()) {
                    LaunchApplication.instance.getDictionaryController().handleWordClick(item);
                } else {
                    speak(answers[i]);
                }
                return;
            }
        }
    }

    public void speak(String text) {
        if (speech == null) {
            speech = new TextToSpeech(this, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    speech.setLanguage(new Locale(language));
                    speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "spelling");
                }
            });
        } else {
            speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "spelling");
        }
    }

    public FavoritesStore getFavourites() {
        return favourites;
    }
}
