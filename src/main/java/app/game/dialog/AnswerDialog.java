/*
 * Shows the win or lose screen after a quiz or hangman question and records the outcome by
 * appending true or false to the caller's correctness list. On a loss it also shows the answer
 * word and a favourites toggle. That toggle uses the same FavoritesStore as LoseFavouriteListener.
 * In both layouts the new_game view gets a NextQuestionListener, which receives the updated
 * correctness list and decides whether to continue or show results.
 */
package app.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.StyleProvider;
import app.dictionary.DictionaryController;
import app.folder.FavoritesStore;
import app.util.FontManager;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;

public class AnswerDialog extends Dialog {

    public AnswerDialog(Activity activity, String answer, Boolean something, int mode,
                        int questionNumber, ArrayList<String> answers,
                        ArrayList<Boolean> correctness, ArrayList<Integer> indexes) {
        super(activity, R.style.ContainerDialogTransparentTheme);

        // The player can leave only through the new_game button, because back presses and touches
        // outside the dialog are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        FavoritesStore favourites;
        favourites = new FavoritesStore(activity.getApplicationContext());
        favourites.open();
        final DictionaryController itemConverter = LaunchApplication.instance.getDictionaryController(activity);
        // Modes 0 and 1 play ten questions, and any other mode sets the limit to 0.
        // NextQuestionListener never shows results for mode 2, so hangman keeps going.
        int totalQuestions = 10;

        new JNIEngine();

        if (mode != 0 && mode != 1) {
            totalQuestions = 0;
        }

        View view = null;
        // something is auto-unboxed and must not be null. The flag is appended before
        // NextQuestionListener is built, so correctness has one entry more than answers until that
        // listener adds the current answer to its copy.
        if (something) {
            correctness.add(true);
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_win, null);
        } else {
            correctness.add(false);
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_lose, null);
            TextView answerTextView = ((TextView) view.findViewById(R.id.answer));
            StyleProvider.FontApplier.applyTypeface(answerTextView,
                    FontManager.getTypeface(activity, true, false));
            answerTextView.setText(answer);
            Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
            dictionary.setCurrentWordlist(0);

            WordItem wordItem = dictionary.getWordItem(answer, -1, false, false);

            final ImageView favouriteIcon = (ImageView) view.findViewById(R.id.icon_favourites);
            // True when the word is not yet in the favourites root, so the icon starts by offering
            // to add it.
            final boolean contains = !favourites.containsInRoot(wordItem);
            favouriteIcon.setBackgroundResource(contains ? R.drawable.add_to_fav
                    : R.drawable.remove_from_fav);
            favouriteIcon.setOnClickListener(
                    new LoseFavouriteListener(this, favourites, answer, activity, itemConverter));
        }
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View newGame = view.findViewById(R.id.new_game);
        newGame.setOnClickListener(
                new NextQuestionListener(this, questionNumber, answers, answer, totalQuestions,
                        mode, activity, correctness, indexes));
    }

}
