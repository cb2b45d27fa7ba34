package com.torvibex.container.evrivo_games;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.hangman.ui.HangManDelayedRunnable;
import app.hangman.ui.HangManKeyboardLayoutListener;
import app.hangman.ui.HangManKeyboardToggleButtonClickListener;
import app.hangman.ui.HangManToggleKeyboardClickListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Hangman on the words of the dictionary of the language named by the extra LANGUAGE_KEY: a letter typed shows its
 * places in the word, or costs one of nine attempts; a solved or lost word gives way to the next one.
 */
public class HangManActivity extends ActionBarActivity implements TextWatcher {

    public static final int[] FRAMES = {R.drawable.hangman_frame_1, R.drawable.hangman_frame_2, R.drawable.hangman_frame_3,
            R.drawable.hangman_frame_4, R.drawable.hangman_frame_5, R.drawable.hangman_frame_6, R.drawable.hangman_frame_7,
            R.drawable.hangman_frame_8, R.drawable.hangman_frame_9};

    public String language;
    public String word;
    public final List<Character> usedLetters = new ArrayList<Character>();
    public int wrongCount;
    public int wonCount;
    public int lostCount;
    public boolean finished;

    public int rootHeight;
    public boolean rootHeightSet;

    public EditText inputField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hangman2);
        language = getIntent().getStringExtra("LANGUAGE_KEY");
        inputField = findViewById(R.id.hangman_input);
        inputField.addTextChangedListener(this);
        findViewById(R.id.keyboard).setOnClickListener(new HangManToggleKeyboardClickListener(this));
        findViewById(R.id.hangman_word).setOnClickListener(new HangManKeyboardToggleButtonClickListener(this));
        ViewGroup root = getWindow().getDecorView().findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new HangManKeyboardLayoutListener(this, getWindow()));
        refreshGame(this, true, 3);
    }

    /**
     * Starts a new word of at least minLength letters; resetScore clears the tally of won and lost words.
     */
    public static void refreshGame(HangManActivity activity, boolean resetScore, int minLength) {
        if (resetScore) {
            activity.wonCount = 0;
            activity.lostCount = 0;
        }
        activity.word = pickWord(AppUtils.getDictionaryForLanguage(activity.language), minLength);
        activity.usedLetters.clear();
        activity.wrongCount = 0;
        activity.finished = false;
        ((TextView) activity.findViewById(R.id.hangman_status)).setText("");
        activity.updateViews();
    }

    /** A word of the dictionary, from a random place on, that has only letters and at least minLength of them. */
    public static String pickWord(Dictionary dictionary, int minLength) {
        int count = dictionary.getWordCount();
        int start = (int) (Math.random() * count);
        for (int i = 0; i < count; i++) {
            String text = dictionary.getWordText((start + i) % count);
            if (text != null && text.length() >= minLength && text.chars().allMatch(Character::isLetter)) {
                return text;
            }
        }
        return null;
    }

    /** Whether the letter of the word at i is shown: it is no letter, or it has been guessed. */
    public final boolean isShown(int i) {
        char c = word.charAt(i);
        return !Character.isLetter(c) || usedLetters.contains(normalize(c));
    }

    public static char normalize(char c) {
        return AppUtils.stripAccents(String.valueOf(c)).toLowerCase().charAt(0);
    }

    public final void guess(char letter) {
        char c = normalize(letter);
        if (finished || !Character.isLetter(c) || usedLetters.contains(c)) {
            return;
        }
        usedLetters.add(c);
        boolean found = false;
        boolean solved = true;
        for (int i = 0; i < word.length(); i++) {
            found |= normalize(word.charAt(i)) == c;
            solved &= isShown(i);
        }
        if (!found) {
            wrongCount++;
        }
        if (solved || wrongCount == FRAMES.length) {
            finished = true;
            if (solved) {
                wonCount++;
            } else {
                lostCount++;
            }
            ((TextView) findViewById(R.id.hangman_status)).setText(solved ? getString(R.string.hangman_won)
                    : getString(R.string.hangman_lost, word));
            new Handler(Looper.getMainLooper()).postDelayed(new HangManDelayedRunnable(this), 1500);
        }
        updateViews();
    }

    public final void updateViews() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            shown.append(i == 0 ? "" : " ").append(isShown(i) || finished ? word.charAt(i) : '_');
        }
        ((TextView) findViewById(R.id.hangman_word)).setText(shown);
        StringBuilder used = new StringBuilder();
        for (char c : usedLetters) {
            if (word.toLowerCase().indexOf(c) < 0 && AppUtils.stripAccents(word).toLowerCase().indexOf(c) < 0) {
                used.append(Character.toUpperCase(c)).append(' ');
            }
        }
        ((TextView) findViewById(R.id.hangman_used)).setText(used.toString().trim());
        ImageView picture = findViewById(R.id.hangman_picture);
        if (wrongCount == 0) {
            picture.setImageDrawable(null);
        } else {
            picture.setImageResource(FRAMES[wrongCount - 1]);
        }
        ((TextView) findViewById(R.id.hangman_score)).setText(getString(R.string.hangman_score, wonCount, lostCount));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            return;
        }
        char letter = s.charAt(s.length() - 1);
        s.clear();
        guess(letter);
    }

    public static EditText getInputField(HangManActivity activity) {
        return activity.inputField;
    }

    public static int getRootHeight(HangManActivity activity) {
        return activity.findViewById(android.R.id.content).getHeight();
    }

    public static void setRootHeight(HangManActivity activity, int height) {
        activity.rootHeight = height;
        if (height > 0) {
            activity.findViewById(R.id.hangman_picture).getLayoutParams().height = height / 3;
        }
    }

    public static boolean isRootHeightSet(HangManActivity activity) {
        return activity.rootHeightSet;
    }

    public static void setRootHeightSet(HangManActivity activity, boolean set) {
        activity.rootHeightSet = set;
    }
}
