package com.torvibex.container.evrivo_games;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.catalog2.GameType;
import app.catalog2.Product2;
import app.dictionary.Language;
import app.hangman.ui.HangManStartClickListener;
import app.hangman.ui.LanguageClickListener;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen of the hangman game: the languages of the product whose dictionary is open and whose letters
 * can be guessed; "start" plays in the chosen one.
 */
public class HangmanStartActivity extends ActionBarActivity {

    public String language;

    public View startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hangman_start);
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new HangManStartClickListener(this));
        ViewGroup list = findViewById(R.id.languages);
        List<String> languages = getLanguages(LaunchApplication.getCurrentProduct());
        for (String code : languages) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.hangman_language_item, list, false);
            item.setText(Language.fromCode(code).name());
            item.setOnClickListener(new LanguageClickListener(this, code));
            list.addView(item);
        }
        if (languages.size() == 1) {
            onLanguageSelected(this, list.getChildAt(0), languages.get(0));
        } else {
            startButton.setEnabled(false);
        }
    }

    /** The product's languages that have an open dictionary and a Latin alphabet. */
    public static List<String> getLanguages(Product2 product) {
        List<String> result = new ArrayList<String>();
        for (String code : new String[]{product.langFrom, product.langTo}) {
            if (!result.contains(code) && !GameType.nonLatinLanguages.contains(code) && AppUtils.getDictionaryForLanguage(code) != null) {
                result.add(code);
            }
        }
        return result;
    }

    public static void onLanguageSelected(HangmanStartActivity activity, View view, String language) {
        activity.language = language;
        ViewGroup list = activity.findViewById(R.id.languages);
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setBackgroundColor(list.getChildAt(i) == view ? activity.getResources().getColor(R.color.list_item_active) : Color.TRANSPARENT);
        }
        activity.startButton.setEnabled(true);
    }

    public static String getLanguage(HangmanStartActivity activity) {
        return activity.language;
    }
}
