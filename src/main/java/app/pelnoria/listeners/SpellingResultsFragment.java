/*
 * Shows the results of a finished spelling game: score, elapsed time and one row per word with its
 * marker, the user's answer and the correct one. The answers, user answers, marker states, sound
 * params and elapsed time arrive as arguments or saved state; onCreate restores them and
 * onSaveInstanceState writes them back. onCreateView inflates or reuses the root view and wires
 * the restart button, then onViewCreated fills it, reading favourites and each word's
 * spelling-list flag from stores. Each row's buttons toggle favourites and spelling-list
 * membership, and the spelling toggle enables or dims restart according to how many words remain
 * selected.
 */
package app.pelnoria.listeners;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.Language;
import app.folder.FavoritesStore;
import app.folder.SpellStatisticsStore;
import app.folder.WordListStore;
import app.catalog.AppUtils;

import com.torvibex.container.Utils;
import com.torvibex.container.spell_game.GameActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;
import shell.app.main.wordlist.WordListManager;

public class SpellingResultsFragment extends androidx.fragment.app.Fragment {

    public enum WordListType {
        FAVOURITES,
        SPELLING
    }

    /**
     * Number of result rows, taken from the length of answers in restoreState.
     */
    public int wordCount;

    public String[] answers;
    /**
     * Per-word values handed to the spelling toggle as the index for recordResult; parallel to
     * answers.
     */
    public int[] soundParams;
    /**
     * Per-word outcome codes, matched against the CORRECT, WRONG and SKIPPED state sets of
     * SpellingGameFragment.
     */
    public int[] markerStates;
    /**
     * Elapsed game time, divided by 1000 for display; a value of zero is rejected in onCreate.
     */
    public long chronoDelta;
    /**
     * What the user typed for each word, parallel to answers; rows that were not correct show it
     * struck through.
     */
    public String[] userAnswers;

    public View rootView;
    public FavoritesStore favourites;
    public Button restartButton;
    public GameActivity gameActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a GameActivity; any other activity fails here with a
		// ClassCastException.
		gameActivity = (GameActivity)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes precedence over the arguments, so a recreated fragment shows the same
		// results.
		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		if (args != null) {
			restoreState(args);
		}

        // A zero elapsed time counts as missing, so a result recorded as taking 0 ms is rejected
        // too.
        if (answers == null || userAnswers == null || markerStates == null || chronoDelta == 0) {
            throw new IllegalArgumentException("Fragment arguments are not set.");
        }
	}

	public static GameActivity getGameActivity(SpellingResultsFragment srf) {
		return srf.gameActivity;
	}

	/**
	 * Toggles one word's spelling-list membership; when recordResult returns true the icon
	 * switches to the remove image and the toast gets true, otherwise the add image and false.
	 */
	class SpellingToggleListener implements View.OnClickListener
	{
		public final String answer;
		public final int index;

		public SpellingToggleListener(String answerToSet, int indexOfAnswer) {
			answer = answerToSet;
			index = indexOfAnswer;
		}

		@Override
		public void onClick(View v)
		{
			if (getGameActivity(SpellingResultsFragment.this).statistics.recordResult(answer, GameActivity.language, index))
			{
				((ImageView) v).setImageResource(com.oup.elt.peu4e.R.drawable.spelling_remove);
                Utils.showFavoriteToast(SpellingResultsFragment.this.getActivity(), true, WordListManager.WordListType.SPELLING);
			}
			else
			{
				((ImageView) v).setImageResource(com.oup.elt.peu4e.R.drawable.spelling_add);
                Utils.showFavoriteToast(SpellingResultsFragment.this.getActivity(), false, WordListManager.WordListType.SPELLING);
			}

			int spellWordsAmount = getGameActivity(SpellingResultsFragment.this).statistics.countSelected(GameActivity.language);

			// In teacher mode with no selected words, restart is disabled and dimmed to alpha 0.3;
			// in every other case it is enabled and opaque.
			getRestartButton(SpellingResultsFragment.this).setEnabled(!(spellWordsAmount == 0 && GameActivity.teacherMode));
			getRestartButton(SpellingResultsFragment.this).setAlpha((spellWordsAmount == 0 && GameActivity.teacherMode) ? (float) 0.3 : 1f);
		}
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        favourites = new FavoritesStore(getActivity());
        favourites.open();

        int successCount = 0;
        for (int i : markerStates) {
            if (SpellingGameFragment.CORRECT_STATES.contains((int) i)) { ++successCount; }
        }

        // Integer percent, rounded down: 7 correct of 10 markers gives 70; an empty markerStates
        // array throws ArithmeticException.
        int successRate = 100 * successCount / markerStates.length;
        LaunchApplication.instance.getAnalytics().logEvent("SPELLING_GAME_COMPLETE", String.format("SUCCESS_RATE_%d", successRate));

        // Shown only when the number of correct markers equals GameActivity.questionCount.
        findViewInRoot(com.oup.elt.peu4e.R.id.spelling_game_congrats).setVisibility((successCount == GameActivity.questionCount) ? View.VISIBLE : View.GONE);

        TextView title = (TextView)findViewInRoot(com.oup.elt.peu4e.R.id.spelling_game_results_title);
        String tx = getResources().getString(com.oup.elt.peu4e.R.string.spelling_game_congrats);
        // a and b bound the inserted score so it can be enlarged: the span starts where %s sits in
        // the template and covers the formatted score, e.g. "7/10" has length 4.
        int a = tx.indexOf("%s");
        String numbersText = String.format("%s/%s",successCount,GameActivity.questionCount);
        int b = numbersText.length();
        Spannable span = new SpannableString(String.format(tx, numbersText));
        // Size 30 is in density-independent pixels because the second argument is true.
        span.setSpan(new AbsoluteSizeSpan(30, true), a, a+b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(span);

        ((TextView)findViewInRoot(com.oup.elt.peu4e.R.id.spelling_game_time)).setText(getString(com.oup.elt.peu4e.R.string.spelling_game_time, new Object[]{(float)chronoDelta / 1000f}));

        // From here on the rows use the activity's favourites store.
        favourites = gameActivity.getFavourites();

        final LinearLayout list = (LinearLayout)findViewInRoot(com.oup.elt.peu4e.R.id.spelling_game_results_markers);
        // Cleared first so a second pass does not append rows to those already shown.
        list.removeAllViews();

        for (int i = 0; i < wordCount; ++i)
        {
            final LinearLayout listItem = (LinearLayout) getActivity().getLayoutInflater().inflate(com.oup.elt.peu4e.R.layout.spelling_game_results_line, null);
            final TextView word = (TextView) listItem.findViewById(com.oup.elt.peu4e.R.id.answer);
            final ImageView ivFavourites = (ImageView) listItem.findViewById(com.oup.elt.peu4e.R.id.icon_favourites);
            final ImageView ivSpelling = (ImageView) listItem.findViewById(com.oup.elt.peu4e.R.id.add_to_spelling);

            if (SpellingGameFragment.CORRECT_STATES.contains(markerStates[i])) {
                // The level of the answer's left compound drawable picks the marker: 2 for
                // correct, 3 for wrong, 0 for skipped; a state in none of the sets leaves the
                // level as it was.
                word.getCompoundDrawables()[0].setLevel(2); // correct marker
            } else if (SpellingGameFragment.WRONG_STATES.contains(markerStates[i])) {
                word.getCompoundDrawables()[0].setLevel(3); // wrong marker
            } else if (SpellingGameFragment.SKIPPED_STATES.contains(markerStates[i])) {
                word.getCompoundDrawables()[0].setLevel(0);
            }

            CharSequence text;
            if (SpellingGameFragment.CORRECT_STATES.contains(markerStates[i])) {
                // Correct rows show only the decoded correct answer in lower case.
                text = WordListStore.decodeJoined(answers[i]).toLowerCase();
            } else {
                // the user's answer struck through, followed by the correct answer in red
                String answer = answers[i];
                String userAnswer = userAnswers[i];
                Spannable highlighted = new SpannableString(new StringBuilder().append(userAnswer).append(" ")
                        .append(WordListStore.decodeJoined(answer).toLowerCase()).toString());
                // Example: typed "recieve" for "receive" gives "recieve receive", struck through
                // over 0 to 7 and red from 7 to the end, covering the space and the correct word.
                highlighted.setSpan(new StrikethroughSpan(), 0, userAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                highlighted.setSpan(new ForegroundColorSpan(getResources().getColor(com.oup.elt.peu4e.R.color.fc_red)), userAnswer.length(),
                        highlighted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = highlighted;
            }
            word.setText(text);

            list.addView(listItem);


            // In game-only mode the favourites button is hidden and no dictionary lookup is made.
            if (LaunchApplication.instance.isGameOnly()) {
                ivFavourites.setVisibility(View.GONE);
            } else {

                final Dictionary d = AppUtils.getDictionaryForLanguage(GameActivity.language);

                // For Chinese, switches the dictionary to the first hieroglyphic word list when
                // the current one is not; this changes the dictionary's current word list for
                // later lookups as well.
                if (GameActivity.language.equals(Language.Chinese.code) && d.getAlphabetType(d.getCurrentWordlist()) !=  JNIEngine.Alphabet.EAlphabet_Chin_Hierogliph) {
                    for (int d_i = 0; d_i < d.getWordListInfoCount(); d_i++) {
                        if(d.getAlphabetType(d_i) == JNIEngine.Alphabet.EAlphabet_Chin_Hierogliph) {
                            d.setCurrentWordlist(d_i);
                            break;
                        }
                    }
                }

                // Chinese answers are decoded into a list and located by index through
                // findWordIndex; other languages are looked up directly by the answer text.
                final WordItem wordItem = (
                        (
                                GameActivity.language.equals(Language.Chinese.code) ?
                                        d.getWordItem(null, AppUtils.findWordIndex(d,
                                                WordListStore.decodeList(answers[i]),JNIEngine.languageCodes.contains(Language.fromCode(GameActivity.language))), false, false) :
                                        d.getWordItem(answers[i], -1, false)));

                // Disabled when the word is not found, has a negative index, or cannot be found
                // again by its own word; otherwise the icon reflects whether the word is already a
                // favourite.
                if (wordItem == null || ! (wordItem.getIndex() >= 0) || (AppUtils.findWordItem(d, wordItem.getWord(), GameActivity.language) == null)) {
                    ivFavourites.setEnabled(false);
                } else {
                    ivFavourites.setImageResource(favourites.containsItem(wordItem) ? com.oup.elt.peu4e.R.drawable.icn_add_favorites_dis : com.oup.elt.peu4e.R.drawable.icn_add_favorites);
                }

                ivFavourites.setOnClickListener(new FavouriteClickListener(this, wordItem, ivFavourites));

            }

            // Without an answer the word cannot be put on the spelling list, so the button is
            // locked.
            if (answers[i] == null) {
                ivSpelling.setEnabled(false);
                ivSpelling.setImageResource(com.oup.elt.peu4e.R.drawable.icon_lock);
            } else {

                // A new statistics store is opened for each row and closed after its query.
                SpellStatisticsStore statistics = new SpellStatisticsStore(getActivity()).open();


                int selectedValue;

                String whereClause = statistics.buildWhereClause(answers[i], GameActivity.language);

                Cursor r = null;
                try {
                    r = statistics.queryStats(whereClause, SpellStatisticsStore.SortOrder.ALPHABET);
                    // If no row matches, reading the column throws, and the exception is rethrown
                    // after the cursor is closed.
                    r.moveToFirst();

                    selectedValue = r.getInt(r.getColumnIndex("selected"));
                    r.close();
                    statistics.close();
                } catch (Throwable ex) {
                    if (r != null) { r.close(); }
                    throw ex;
                }

                r.close();

                // A selected value of 1 shows the remove image, any other value the add image.
                ivSpelling.setImageResource(selectedValue == 1 ? com.oup.elt.peu4e.R.drawable.spelling_remove : com.oup.elt.peu4e.R.drawable.spelling_add);

                // The toggle gets this word's answer and its soundParams entry as the index.
                ivSpelling.setOnClickListener(new SpellingToggleListener(answers[i], soundParams[i]));
            }
        }
    }

    public static Button getRestartButton(SpellingResultsFragment srf) { return srf.restartButton; }

    public static FavoritesStore getFavourites(SpellingResultsFragment srf) {return srf.favourites;}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A kept root view is detached from its old parent before being returned again, since a
		// view can have only one parent.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup)parent).removeView(rootView);
			}
		} else {
			// Inflated with attachToRoot false; the fragment manager adds it to the container.
			rootView = getActivity().getLayoutInflater().inflate(com.oup.elt.peu4e.R.layout.spelling_game_results, container, false);
            if(BrandSpecs.getInstance().getThemeSelector() != null)
                BrandSpecs.getInstance().getThemeSelector().applyTheme(false,rootView);
		}

        // Looked up and rewired on every call, because onCreateView can run again for a kept root
        // view.
        restartButton = (Button)findViewInRoot(com.oup.elt.peu4e.R.id.restart_game);
        restartButton.setOnClickListener(new HintClickListener(this));

		return rootView;
	}

	public final View findViewInRoot(int viewId) {
		return rootView.findViewById(viewId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in restoreState; soundParams is stored under "soundparam".
		outState.putStringArray("answers", answers);
		outState.putIntArray("soundparam", soundParams);
		outState.putIntArray("markerStates", markerStates);
		outState.putStringArray("userAnswers", userAnswers);
		outState.putLong("chronoDelta", chronoDelta);
	}

	public final void restoreState(Bundle state) {
		answers = state.getStringArray("answers");
		soundParams = state.getIntArray("soundparam");
		userAnswers = state.getStringArray("userAnswers");
		markerStates = state.getIntArray("markerStates");
		chronoDelta = state.getLong("chronoDelta");

		// answers must be present: a null array throws NullPointerException here, before the check
		// in onCreate runs.
		wordCount = answers.length;
	}


}
