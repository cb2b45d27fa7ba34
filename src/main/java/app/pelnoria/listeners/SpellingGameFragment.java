/*
 * Runs one round of a spelling quiz: each question's sound is played, the typed answer is checked,
 * and a row of markers and connectors shows each question's progress. Per-question data lives in
 * parallel arrays indexed by question (answers, soundIds, userAnswers, markerStates), sized by
 * restoreState in onCreate from saved state or arguments and filled in onViewCreated. Next and
 * skip clicks store a marker code, move to the next skipped question through
 * findNextUnansweredIndex and redraw. When none is left, showResults hands the same bundle keys to
 * SpellingResultsFragment. checkAnswer also writes each result to the spelling statistics, by one
 * of two paths.
 */
package app.pelnoria.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dictionary.Language;
import app.folder.SpellStatisticsStore;
import app.folder.WordListStore;
import app.dictionary.ui2.BrandSpecs;
import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.catalog.ThemeSelector;

import com.oup.elt.peu4e.R;
import com.torvibex.container.spell_game.GameActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SpellingGameFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * Marker codes grouped by meaning, each group with middle, first, last and single-question
     * variants; correct, for example, is 0 in the middle, 1 first, 2 last and 13 when the round
     * has one question. The lists are filled in onCreate.
     */
    public static final ArrayList<Integer> CORRECT_STATES;
    public static final ArrayList<Integer> CURRENT_STATES;
    public static final ArrayList<Integer> SKIPPED_STATES;
    public static final ArrayList<Integer> WRONG_STATES;

    public View rootView;
    public String[] answers;
    public int[] soundIds;
    /**
     * Marker code for each question; the codes double as image levels for the marker drawables.
     * restoreState replaces this array with one sized to questionCount.
     */
    public int[] markerStates = new int[this.questionCount];
    public String[] userAnswers;
    public int questionCount;
    /**
     * Index of the question being asked; -1 once no skipped question is left.
     */
    public int currentQuestionIndex = 0;
    /**
     * Screen height and width, swapped in onCreate so longerSide holds the larger one; shorterSide
     * scales the marker and connector sizes.
     */
    public int longerSide, shorterSide;
    public int gameState = 0;
    public GameActivity gameActivity;
    public EditText answerField;

    static {
        CORRECT_STATES = new ArrayList<Integer>();
        CURRENT_STATES = new ArrayList<Integer>();
        WRONG_STATES = new ArrayList<Integer>();
        SKIPPED_STATES = new ArrayList<Integer>();
    }

    public final List<ImageView> answerMarkers = new LinkedList<ImageView>();
    public final List<ImageView> connectorViews = new LinkedList<ImageView>();

    public SpellingGameFragment() {
    }

    /**
     * Static accessor for views in the fragment layout; it needs onCreateView to have set rootView
     * first.
     */
    public static View findViewOf(SpellingGameFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CORRECT_STATES.add(0);
        CORRECT_STATES.add(1);
        CORRECT_STATES.add(2); //last correct answer
        CORRECT_STATES.add(13);//all correct
        WRONG_STATES.add(6);
        WRONG_STATES.add(7);
        WRONG_STATES.add(8);
        WRONG_STATES.add(14);
        CURRENT_STATES.add(3);
        CURRENT_STATES.add(4);
        CURRENT_STATES.add(5);
        CURRENT_STATES.add(12);
        SKIPPED_STATES.add(9);
        SKIPPED_STATES.add(10);
        SKIPPED_STATES.add(11);
        SKIPPED_STATES.add(15);
        // Saved state takes precedence over the launch arguments. Both use the same keys, and
        // restoreState needs the answers array, since questionCount is its length.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            if (getArguments() != null) {
                restoreState(getArguments());
            }
        }
        longerSide = getResources().getDisplayMetrics().heightPixels;
        shorterSide = getResources().getDisplayMetrics().widthPixels;
        if (longerSide < shorterSide) {
            int temp = longerSide;
            longerSide = shorterSide;
            shorterSide = temp;
        }
    }

    // next skipped question after the given one, else the first skipped one; -1 if none is left
    public final int findNextUnansweredIndex(int from) {
        // Only the skipped codes 9, 10 and 11 count as unanswered; answered codes and the current
        // codes are passed over. Example: states [1, 9, 6, 9, 2] from index 2 returns 3; after
        // index 3 is answered, a search from 3 finds nothing later and wraps to 1.
        int result = -1;
        for (int i = 0; i < markerStates.length; i++) {
            if (i > from) {
                if (markerStates[i] == 9 || markerStates[i] == 10 || markerStates[i] == 11) {
                    return i;
                }
            }
        }
        // Wraps to the start, so it can return the from index itself when that is the only skipped
        // question left.
        for (int i = 0; i < markerStates.length; i++) {
            if (markerStates[i] == 9 || markerStates[i] == 10 || markerStates[i] == 11) {
                return i;
            }
        }
        return result;
    }

    @Override
    public void onPause() {

        // Chronometer.stop only halts display updates; the base is unchanged, so the elapsed value
        // still includes the paused time.
        super.onPause();
        ((Chronometer) findView(R.id.spelling_game_chrono)).stop();
    }

    @Override
    public void onResume() {

        super.onResume();
        ((Chronometer) findView(R.id.spelling_game_chrono)).start();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.spelling_game_play_sound:
                // Non-Chinese questions play their preloaded sound id; Chinese ones pass the key
                // BrandSpecs returns for the answer to gameActivity.speak.
                if ((!GameActivity.language.equals(Language.Chinese.code))) {
                    gameActivity.playSound(soundIds[currentQuestionIndex]);
                } else {
                    String pinyinWord = BrandSpecs.getInstance().getWordKey(1, answers[currentQuestionIndex]);
                    // An empty key skips speaking, logs a warning and removes the statistics key
                    // from the spelling preferences.
                    if (TextUtils.isEmpty(pinyinWord)) {
                        Log.w("shdd", "Mark spelling base to reset after restart", new IllegalStateException("answer.showSecondary should not be empty"));
                        PrefStore.Spelling.getPreferences().edit().remove(SpellStatisticsStore.getStatsKey()).apply();
                        break;
                    }
                    gameActivity.speak(TextUtils.isEmpty(pinyinWord) ? answers[currentQuestionIndex] : pinyinWord);
                }
                break;
            case R.id.spelling_game_next_button:
                // Blank input is ignored, so next never records an empty answer; skip is how a
                // question is left blank.
                if (answerField.getText().toString().trim().length() == 0) {
                    break;
                }
                userAnswers[currentQuestionIndex] = answerField.getText().toString().trim();
                // The code depends on position and result: first question correct gives 1 (13 if
                // it is the only one) and wrong gives 7 (14); last gives 2 or 8; any other gives 0
                // or 6.
                if (currentQuestionIndex == 0) {
                    markerStates[currentQuestionIndex] = checkAnswer() ? (questionCount == 1 ? 13 : 1) : (questionCount == 1 ? 14 : 7);
                } else if (currentQuestionIndex == questionCount - 1) {
                    markerStates[currentQuestionIndex] = checkAnswer() ? 2 : 8;
                } else {
                    markerStates[currentQuestionIndex] = checkAnswer() ? 0 : 6;
                }
                answerField.setText("");
                // The answered question no longer holds a skipped code, so the search moves past
                // it; -1 means every question has an answer.
                currentQuestionIndex = findNextUnansweredIndex(currentQuestionIndex);
                if (currentQuestionIndex == -1) {
                    showResults();
                } else {
                    updateMarkerLevels();
                    updateConnectorLevels();
                    // Clicking the sound button plays the new current question's sound at once.
                    this.findView(R.id.spelling_game_play_sound).performClick();
                    break;
                }

            // The next case falls through to here after showResults, because that branch has no
            // break.
            case R.id.skip_button:
                // Ends the fall-through from the next button once the round is over, with the
                // index already at -1.
                if (currentQuestionIndex == -1) {
                    break;
                }
                userAnswers[currentQuestionIndex] = "";
                if (currentQuestionIndex == 0) {
                    // The skipped question gets its skipped code back; if it is the last one left,
                    // findNextUnansweredIndex returns it again and the same question is asked
                    // again.
                    markerStates[currentQuestionIndex] = 10;
                } else if (currentQuestionIndex == questionCount - 1) {
                    markerStates[currentQuestionIndex] = 11;
                } else {
                    markerStates[currentQuestionIndex] = 9;
                }
                answerField.setText("");
                currentQuestionIndex = findNextUnansweredIndex(currentQuestionIndex);
                if (currentQuestionIndex == -1) {
                    showResults();
                } else {
                    updateMarkerLevels();
                    updateConnectorLevels();
                    this.findView(R.id.spelling_game_play_sound).performClick();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Compares the current answer with the expected one, records the result in the statistics and
     * returns whether it matched. The check depends on whether the spelling base is present, so
     * the two paths can judge the same input differently.
     */
    public final boolean checkAnswer() {

        String userAnswer = userAnswers[currentQuestionIndex];
        String correctAnswer = answers[currentQuestionIndex];

        boolean noDb = !LaunchApplication.instance.hasSpellingBase();
        boolean isSingleWordCorrect = false;
        if (noDb) {

            final Dictionary dictionary = AppUtils.getDictionaryForLanguage(GameActivity.language);

            // The answers entry is decoded into a list of accepted spellings, and any one of them
            // counts.
            ArrayList<String> expandedAnswers = new ArrayList<String>();
            expandedAnswers.addAll(WordListStore.decodeList(answers[currentQuestionIndex]));
            final WordItem rightWord;

            // For languages in JNIEngine.languageCodes the item is found by index among the
            // accepted spellings; otherwise it is looked up by the encoded answer and given its
            // space-stripped headword.
            if (JNIEngine.languageCodes.contains(Language.fromCode(GameActivity.language))) {
                rightWord = dictionary.getWordItem(null, AppUtils.findWordIndex(dictionary, expandedAnswers, true), false, false);
            } else {
                rightWord = dictionary.getWordItem(answers[currentQuestionIndex], -1, false, false);
                String headword = AppUtils.stripSpacesFromWord(rightWord, dictionary);
                rightWord.withWord(headword);
            }

            boolean isSingleWordCorrect2 = false;
            for (String oneOfCorrectAnswers : expandedAnswers) {
                // A match needs equal length before accent stripping and a zero case-insensitive
                // dictionary comparison after it; later matches only set the flag again.
                if (userAnswer.length() == oneOfCorrectAnswers.length() &&
                        dictionary.compareIgnoreCase(AppUtils.stripAccents(oneOfCorrectAnswers), AppUtils.stripAccents(userAnswer.trim())) == 0) {
                    isSingleWordCorrect2 = true;
                }
            }

            isSingleWordCorrect = isSingleWordCorrect2;
            // The statistics record the dictionary item rather than the typed string.
            gameActivity.statistics.recordAnswer(rightWord, isSingleWordCorrect2, false);
        } else {

            SpellStatisticsStore statisticsStore = gameActivity.statistics;
            Cursor cur = null;
            ContentValues values = null;
            long res = 0l;
            String language = GameActivity.language;
            int sound_id = soundIds[currentQuestionIndex];
            // The statistics row is keyed by the expected answer and the current language.
            final String whereClause = statisticsStore.buildWhereClause(correctAnswer, language);

            try {
                cur = statisticsStore.queryStats(whereClause, SpellStatisticsStore.SortOrder.ALPHABET);
                //if this row exists - update data values to database
                isSingleWordCorrect = (userAnswer.equalsIgnoreCase(correctAnswer)) ? true : false;
                // This path counts only an exact case-insensitive match with the stored answer,
                // with no accent stripping. A word without a row gets one with a single correct or
                // wrong count and selected false.
                if (!cur.moveToFirst()) {
                    values = SpellStatisticsStore.buildContentValues(correctAnswer, language, sound_id, isSingleWordCorrect ? 1 : 0, isSingleWordCorrect ? 0 : 1, false);
                    res = statisticsStore.database.insertWithOnConflict("spell_statistics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    statisticsStore.notifyChanged();
                } else {
                    // An existing row keeps its selected flag and gets one counter raised;
                    // countcorrect 3 and countwrong 1 with a wrong answer become 3 and 2, and
                    // CONFLICT_REPLACE overwrites the row.
                    int countCorrect = cur.getInt(cur.getColumnIndex("countcorrect"));
                    int countWrong = cur.getInt(cur.getColumnIndex("countwrong"));
                    boolean selected = cur.getInt(cur.getColumnIndex("selected")) == 1;
                    cur.close();

                    values = SpellStatisticsStore.buildContentValues(correctAnswer, language, sound_id, isSingleWordCorrect ? countCorrect + 1 : countCorrect, isSingleWordCorrect ? countWrong : countWrong + 1, selected);
                    res = statisticsStore.database.insertWithOnConflict("spell_statistics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    statisticsStore.notifyChanged();
                }
            } finally {
                // Closes the cursor on every exit, including when the query or insert throws.
                if (cur != null) cur.close();
            }

        }

        return isSingleWordCorrect;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The host must be a GameActivity or the cast throws; onClick and checkAnswer use this
        // reference for sound, speech and statistics.
        gameActivity = (GameActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle b) {

        // Every question starts with its skipped code (first 10, last 11, others 9), which is what
        // makes findNextUnansweredIndex treat it as unanswered.
        for (int i = 0; i < questionCount; i++) {
            if (i == 0) {
                markerStates[i] = 10;
            } else if (i == questionCount - 1) {
                markerStates[i] = 11;
            } else {
                markerStates[i] = 9;
            }
        }

        this.findView(R.id.spelling_game_play_sound).setOnClickListener(this);
        this.findView(R.id.spelling_game_next_button).setOnClickListener(this);
        this.findView(R.id.skip_button).setOnClickListener(this);
        answerField = (EditText) this.findView(R.id.spelling_game_answer_field);
        long chronoDelta = 0l;
        // On recreation, the saved states, index, answers and timer offset replace the defaults
        // just set.
        if (b != null && b.containsKey("markerStates")) {
            markerStates = b.getIntArray("markerStates");
            currentQuestionIndex = b.getInt("curentQuestionIndex");
            chronoDelta = b.getLong("chronoDelta");
            userAnswers = b.getStringArray("userAnswers");
        }
        ((Chronometer) this.findView(R.id.spelling_game_chrono)).setBase(SystemClock.elapsedRealtime() - chronoDelta);
        answerMarkers.clear();
        connectorViews.clear();

        LinearLayout layout = (LinearLayout) this.findView(R.id.answers_markers_ll);//answers_markers_ll

        layout.removeAllViews();

        // Adds marker, connector, marker and so on, so N questions give N markers and N-1
        // connectors, with connector i between markers i and i+1.
        for (int i = 0; i < questionCount; i++) {
            // Inflated without a parent; addView then gives each view LinearLayout params, which
            // the size loops below cast and change.
            ImageView imageView = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.answer_marker, null);
            ImageView connector = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.answer_connector, null);
            answerMarkers.add(imageView);
            layout.addView(imageView);
            if (!(i == questionCount - 1)) {
                connectorViews.add(connector);
                layout.addView(connector);
            }
        }

        updateMarkerLevels();
        updateConnectorLevels();


        //set sizes
        for (int i = 0; i < answerMarkers.size(); i++) {
            LinearLayout.LayoutParams marker_layout_params = (LinearLayout.LayoutParams) answerMarkers.get(i).getLayoutParams();

            // End markers are larger than inner ones: with shorterSide 1080 an end marker is 86 by
            // 76 pixels and an inner one 82 by 72.
            marker_layout_params.height = (int) (shorterSide * ((i == 0 || i == answerMarkers.size() - 1) ? 2d : 1.9d) / 25);
            marker_layout_params.width = (int) (shorterSide * ((i == 0 || i == answerMarkers.size() - 1) ? 1.8 : 1.71) / 25 - 1);
            answerMarkers.get(i).setLayoutParams(marker_layout_params);

        }
        for (int i = 0; i < connectorViews.size(); i++) {
            LinearLayout.LayoutParams connector_layout_params = (LinearLayout.LayoutParams) connectorViews.get(i).getLayoutParams();
            // With shorterSide 1080 a connector is 68 pixels tall and 26 wide.
            connector_layout_params.height = (int) (shorterSide * 1.9d / 30);
            connector_layout_params.width = (int) (shorterSide * 1.9d / 75 - 1);
            connectorViews.get(i).setLayoutParams(connector_layout_params);

        }


        // Plays the first or restored current question's sound once the view is ready.
        findView(R.id.spelling_game_play_sound).performClick();


        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(3, 3);
        answerField.requestFocus();
        // Enter key presses in the answer field go to SpellingEnterKeyListener, which gets this
        // fragment.
        answerField.setOnKeyListener(new SpellingEnterKeyListener(this));
    }

    public static EditText getAnswerField(SpellingGameFragment fragment) {
        return fragment.answerField;
    }

    /**
     * Sets each connector's image level from the groups of the two markers it joins: correct then
     * wrong gives 2, wrong then correct gives 4, skipped then skipped gives 14. A pair that
     * matches no branch keeps its previous level.
     */
    public final void updateConnectorLevels() {

        for (int i = 0; i < questionCount - 1; i++) {
            if (CORRECT_STATES.contains(markerStates[i])) {
                if (WRONG_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(2);
                } else if (SKIPPED_STATES.contains(markerStates[i + 1])) {
                    // 3 | 1 evaluates to 3.
                    connectorViews.get(i).setImageLevel(3 | 1);
                } else if (CORRECT_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(0);
                } else if (i + 1 == currentQuestionIndex) {
                    connectorViews.get(i).setImageLevel(1);
                }
            }
            if (WRONG_STATES.contains(markerStates[i])) {
                if (WRONG_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(6);
                } else if (SKIPPED_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(7);
                } else if (CORRECT_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(4);
                } else if (i + 1 == currentQuestionIndex) {
                    connectorViews.get(i).setImageLevel(5);
                }
            }
            if (CURRENT_STATES.contains(markerStates[i])) {
                if (WRONG_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(13);
                } else if (SKIPPED_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(12);
                } else if (CORRECT_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(11);
                }
            }
            if (SKIPPED_STATES.contains(markerStates[i])) {
                if (WRONG_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(10);
                } else if (CORRECT_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(8);
                } else if (CURRENT_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(9);
                } else if (SKIPPED_STATES.contains(markerStates[i + 1])) {
                    connectorViews.get(i).setImageLevel(14);
                }
            }

        }
    }

    /**
     * The current question's marker is shown and stored with a current code, replacing its skipped
     * code until it is answered or skipped again. Every other marker shows its stored code as the
     * image level.
     */
    public final void updateMarkerLevels() {

        for (int i = 0; i < questionCount; i++) {
            ImageView view = answerMarkers.get(i);
            if (i == currentQuestionIndex) {
                if (i == 0) {
                    view.setImageLevel(questionCount == 1 ? 12 : 4);
                    markerStates[i] = (questionCount == 1 ? 12 : 4);
                } else if (i == questionCount - 1) {
                    view.setImageLevel(5);
                    markerStates[i] = 5;
                } else {
                    view.setImageLevel(3);
                    markerStates[i] = 3;
                }
            } else {
                view.setImageLevel(markerStates[i]);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The root view is kept across view recreation and detached from its old parent so it can
        // be attached again; the theme is applied only when it is first inflated.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView((View) rootView);
            }
        } else {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.spelling_game_play_layout, container, false);
            if (BrandSpecs.getInstance().getThemeSelector() != null) {
                ThemeSelector selector = BrandSpecs.getInstance().getThemeSelector();
                selector.applyTheme(true, rootView);
                selector.applyTheme(true, rootView.findViewById(R.id.all_content));
            }

        }
        return rootView;
    }


    public final View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys, including the spelling curentQuestionIndex, must match those read by
        // restoreState, onViewCreated and the results fragment.
        outState.putStringArray("answers", answers);
        outState.putIntArray("markerStates", markerStates);
        outState.putInt("curentQuestionIndex", currentQuestionIndex);
        outState.putStringArray("userAnswers", userAnswers);
        outState.putIntArray("soundparam", soundIds);
        // The timer is saved as elapsed milliseconds, so onViewCreated can rebuild the base from
        // the current clock.
        outState.putLong("chronoDelta", SystemClock.elapsedRealtime() - ((Chronometer) this.findView(R.id.spelling_game_chrono)).getBase());
        outState.putInt("gameState", gameState);
    }

    public final void restoreState(final Bundle savedState) {
        answers = savedState.getStringArray("answers");
        soundIds = savedState.getIntArray("soundparam");
        // questionCount comes from the answers length and the other arrays are sized to match; the
        // marker codes and typed answers are filled in later by onViewCreated or by play.
        questionCount = answers.length;
        markerStates = new int[questionCount];
        userAnswers = new String[questionCount];
        gameState = savedState.getInt("gameState");
    }

    /**
     * Called once currentQuestionIndex is -1. It passes the round's arrays and elapsed time to
     * SpellingResultsFragment under the same keys, hides the keyboard and swaps that fragment into
     * fragment_parent.
     */
    public final void showResults() {

        Bundle args = new Bundle();
        args.putStringArray("answers", answers);
        args.putIntArray("markerStates", markerStates);
        args.putInt("curentQuestionIndex", currentQuestionIndex);
        args.putStringArray("userAnswers", userAnswers);
        args.putIntArray("soundparam", soundIds);
        args.putLong("chronoDelta", SystemClock.elapsedRealtime() - ((Chronometer) this.findView(R.id.spelling_game_chrono)).getBase());
        args.putInt("gameState", gameState);
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(answerField.getWindowToken(), 0);

        SpellingResultsFragment fragment = new SpellingResultsFragment();
        fragment.setArguments(args);
        androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(4099);
        transaction.replace(R.id.fragment_parent, fragment, null);
        transaction.commit();
    }

}
