/*
 * Runs one quiz round in a WebView. onCreateView sets up the views, the DAOs and a JavaScript
 * bridge, then calls loadQuizzes, which picks five items and calls startQuestionAt to render one
 * item's dictionary entry as HTML. The page calls back through WebQuizBridge, which posts
 * runnables that work on this fragment's public fields (questionIndex, selectedItems, currentItem,
 * state, busy). recordAnswer saves each result, tells a host activity that implements
 * QuizProgressListener, and shows any achievements a correct answer unlocks. state is IN_PROGRESS
 * from loading until detach, and the host reads it to decide whether to confirm before leaving.
 */
package com.torvibex.container.daos_quiz.ui;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;

import quiz.dao.QuizItemDao;
import quiz.dao.QuizParamDao;
import app.quiz.progress.QuizAchievements;
import quiz.ui.QuizAnswerRunnable;
import quiz.ui.QuizBackPressedRunnable;
import quiz.ui.QuizBuyClickListener;
import quiz.ui.QuizCloseClickListener;
import quiz.ui.QuizCompleteRunnable;
import quiz.ui.QuizFlagRunnable;
import quiz.ui.QuizNextRunnable;
import quiz.ui.QuizWebViewClient;
import app.dialogs.purchase.AchievementDialog;
import app.catalog.AppUtils;
import app.catalog.ThemeSelector;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionarySearch;

import com.oup.elt.peu4e.R;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizParam;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DoasQuizFragment extends Fragment {

    /**
     * Implemented by the host activity. recordAnswer passes the number of answered items in the
     * whole table, not just in this round.
     */
    public interface QuizProgressListener {
        void update(int progress);
    }

    // CONTROLS
    public View rootView;
    public FrameLayout cardFrame;
    public WebView cardWebView;
    public ViewGroup wellDoneLayout;
    public TextView scoreTextView;
    public ImageView progressImage;

    /**
     * loadQuizzes sets IN_PROGRESS and onDetach sets COMPLETE; nothing else here assigns state.
     */
    public enum QuizState {
        IN_PROGRESS,
        COMPLETE
    }
    //DATA

    public QuizItemDao quizItemDao;// DAO for QuizItems
    /**
     * The random loop in loadQuizzes stops once five entries are held, and no item appears twice.
     */
    public ArrayList<QuizItem> selectedItems; //List of objects for Quiz (5 items)
    public List<QuizItem> allItems; //items from base
    /**
     * Indexes both selectedItems and progressDrawables, so it must stay below five; loadQuizzes
     * resets it to 0.
     */
    public int questionIndex; // current question index
    public QuizAchievements quizController;
    public QuizParamDao quizParamDao;

    public AchievementDialog achievementDialog;

    public Dictionary dictionary;

    /**
     * One image per question position, indexed by questionIndex.
     */
    public int[] progressDrawables;

    public QuizItem currentItem;

    public QuizState state;

    /**
     * Cleared each time a question starts.
     */
    public boolean busy;

    // INITIALISATION

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from container.
        rootView = inflater.inflate(R.layout.doas_quiz_fragment, null);
        this.getActivity().setTitle(R.string.take_a_quiz);

        cardWebView = rootView.findViewById(R.id.card_webview_one);

        final WebSettings settings = cardWebView.getSettings();
        settings.setJavaScriptEnabled(true);//Allows use JavaScript

        //Add binder for JavaScript callback processing
        WebQuizBridge webBridge = bridges.get(cardWebView.hashCode());
        // Bridges are kept by WebView hash code, so a WebView that is seen again reuses its
        // bridge.
        if(webBridge == null){
            webBridge = new WebQuizBridge(cardWebView);
            bridges.put(cardWebView.hashCode(), webBridge);
        }
        // Exposed to page scripts as the global object "Android"; the page calls the
        // @JavascriptInterface methods of WebQuizBridge through it.
        cardWebView.addJavascriptInterface(bridges.get(cardWebView.hashCode()), "Android");

        cardFrame = rootView.findViewById(R.id.card_frame);
        wellDoneLayout = rootView.findViewById(R.id.well_done_layout);
        scoreTextView = rootView.findViewById(R.id.score_text_view);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);

        progressImage = rootView.findViewById(R.id.progress);

        progressDrawables = new int[]{
                R.drawable.progress_1,
                R.drawable.progress_2,
                R.drawable.progress_3,
                R.drawable.progress_4,
                R.drawable.progress_5

        };

        dictionary = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();

        quizItemDao = AppUtils.getQuizDbHelper(this.getContext()).getQuizItemDao();

        rootView.findViewById(R.id.quiz_home).setOnClickListener(new QuizCloseClickListener(this));
        rootView.findViewById(R.id.another).setOnClickListener(new QuizBuyClickListener(this));
        quizParamDao = AppUtils.getQuizDbHelper(getContext()).getQuizParamDao();
        // Achievement checks are given the total number of quiz items.
        quizController = new QuizAchievements(AppUtils.getQuizDbHelper(this.getContext()).getAchievementItemDao(), quizParamDao, quizItemDao.getAll().size());
        achievementDialog = new AchievementDialog();

        // Must run last, because loadQuizzes uses quizItemDao, cardWebView, progressImage and
        // progressDrawables set above.
        loadQuizzes();
        return rootView;
    }

    public void loadQuizzes()
    {
        // Load items for quizzes
        allItems = quizItemDao.getAll();

        // Reset index
        questionIndex = 0;

        // Clear the card
        cardWebView.loadUrl("about:blank");

        progressImage.setVisibility(View.VISIBLE);
        // questionIndex is 0 here, so the first of the five progress images is shown.
        progressImage.setImageResource(progressDrawables[questionIndex]);

        // Create new list of quiz questions
        selectedItems = new ArrayList<>();
        final int quizNeeded = 5;

        // When rest of question < need by quiz
        if (allItems.size() - quizItemDao.getAnswered().size() < quizNeeded) {
            // add rest of question in last quiz
            for (QuizItem item : allItems) {
                // When fewer than five unanswered items remain, all of them are added so the final
                // round covers every leftover question; the random loop below then tops it up.
                if (!item.isWasAnswer()) {
                    selectedItems.add(item);
                }
            }
        }


        // Pick random items; the rules get looser as the number of attempts grows (1 hour, then 1 day since last shown)
        int i = 0;
        // Each attempt picks a uniformly random index and counts the try in i; the acceptance
        // rules loosen as i grows past multiples of the item count.
        while (selectedItems.size() < quizNeeded) {
            int index = (int) (Math.random() * allItems.size());
            i++;
            // With n items and no duplicates allowed in any case: an unanswered item not shown in
            // the last hour (3,600,000 ms) is always accepted; after n tries any unanswered item
            // is accepted; after 2n tries any item not shown in the last day (86,400,000 ms); in
            // demo mode any item; after 3n tries any item at all. For example, with n = 20, tries
            // 21 and later drop the hour check, 41 and later allow answered items, and 61 and
            // later accept anything.
            if ((allItems.get(index).getLastTimeShow() + 3600000L < System.currentTimeMillis() &&
                    !allItems.get(index).isWasAnswer() && !selectedItems.contains(allItems.get(index))) ||
                    (i > allItems.size() && !allItems.get(index).isWasAnswer() && !selectedItems.contains(allItems.get(index))) ||
                    (i > allItems.size() * 2 && allItems.get(index).getLastTimeShow() + 86400000L < System.currentTimeMillis()
                            && !selectedItems.contains(allItems.get(index))) ||
                    (LaunchApplication.isDemo() && !selectedItems.contains(allItems.get(index))) ||
                    (i > allItems.size() * 3 && !selectedItems.contains(allItems.get(index)))) {
                selectedItems.add(allItems.get(index));
            }
        }
        // Set before the first question so the host activity treats the round as in progress.
        state = QuizState.IN_PROGRESS;
        wellDoneLayout.setVisibility(View.GONE);
        cardFrame.setVisibility(View.VISIBLE);
        startQuestionAt(0);
    }

    /**
     * Jump to a new item in the quiz
     * @param index Index in quiz
     */
    public final void startQuestionAt(final int index){
        busy = false;
        QuizParam quizParam = quizParamDao.getParam();
        // Incremented on every question started, not once per round. DoasQuizMainFragment enables
        // its clear-progress button only when this count is non-zero.
        quizParam.setQuizQty(quizParam.getQuizQty() + 1);
        try {
            quizParamDao.update(quizParam);
        } catch (SQLException e) {
            // A failed save is only printed, and the question still starts.
            e.printStackTrace();
        }
        // index must be a valid position in selectedItems.
        currentItem = selectedItems.get(index);

        // Collects the rendered article text that translateWord produces.
        DictionarySearch search = new DictionarySearch(LaunchApplication.instance, dictionary);

        // Render the article of the current word into the search
        try {
            // Selects the item's word list and looks up its entry by list id and global id before
            // rendering.
            dictionary.setCurrentWordlist(currentItem.getListId());
            dictionary.resetCatalog();
            WordItem word = dictionary.getItemByIndex(currentItem.getListId(), currentItem.getGlobalId());
            word.setReversed(false);
            word.setMarked(true);
            word.withLoaded(false);
            word.setVisible(false);
            word.setEnabled(false);
            word.getFormatting().highlighted = false;
            word.exact = true;
            search.searcher.startEntry(word);
            // The search is installed as the output sink only for the translateWord call.
            dictionary.getEngine().settings.chainedSink = search;
            dictionary.setCatalogPath(word.getListIds());
            dictionary.translateWord(word.getIndex());
            dictionary.getEngine().settings.chainedSink = null;
        } catch (Exception e) {
            // Any lookup or render failure is logged, and whatever text the search holds is still
            // loaded.
            Log.e("quiz", "startGame: ", e);
        }
        String text = search.currentText();

        // setWebContentsDebuggingEnabled exists from KitKat on; it is turned on only for
        // debuggable builds.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.KITKAT
                && (cardWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings settings = cardWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("utf-8");
        cardWebView.setFocusableInTouchMode(false);
        cardWebView.setFocusable(true);

        cardWebView.loadDataWithBaseURL("shdd:/clear", text, "text/html", "utf-8", null);

        // The client gets this fragment so it can act on the quiz state while the page loads.
        cardWebView.setWebViewClient(new QuizWebViewClient(this));

    }

    public void showProgressImage()
    {
        progressImage.setVisibility(View.VISIBLE);
        // Throws if questionIndex has reached the number of progress images (five).
        progressImage.setImageResource(progressDrawables[questionIndex]);
    }

    public final void showAchievements(List<AchievementItem> achievements) {
        // An empty list shows nothing.
        if (achievements.size() == 0) {
            return;
        }

        achievementDialog.index = 0;
        achievementDialog.achievements = achievements;
        achievementDialog.currentAchievement = achievements.get(achievementDialog.index);
        // If the dialog is already on screen, its content is swapped; calling show on a dialog
        // fragment that is already added is not allowed.
        if (achievementDialog.isAdded()) {
            achievementDialog.showCurrentAchievement();
            return;
        }
        achievementDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Save the answer - both in the database and in the UI
     *
     * @param correct true for correct answer, false for incorrect answer
     */
    public void recordAnswer(final boolean correct) {
        // The show time is always updated, so the one-hour and one-day rules in loadQuizzes see
        // this item as just shown.
        currentItem.setLastTimeShow(System.currentTimeMillis());
        // A wrong answer leaves wasAnswer false, so this branch runs until the item is answered
        // correctly, and each attempt adds to numTry.
        if(!currentItem.isWasAnswer()) {
            currentItem.setWasAnswer(correct);
            currentItem.setNumTry(currentItem.getNumTry() + 1);
            try {
                quizItemDao.update(currentItem);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        else{
            // The item was already answered correctly: it is saved with its stored flag still
            // true, then the flag is changed in memory only, so countCorrect reflects this round's
            // answer.
            try {
                quizItemDao.update(currentItem);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            currentItem.setWasAnswer(correct);
        }
        // Read after the update above, so the count includes this answer.
        final int countAnswered = countAnswered();
        if (getActivity() instanceof QuizProgressListener) {
            ((QuizProgressListener) getActivity()).update(countAnswered);
        }

        // Achievements are checked only on correct answers.
        if (correct) {
            showAchievements(quizController.unlockForAnswer(countAnswered, currentItem));
        }
    }


    /**
     * JavaScript calls arrive on a WebView background thread. Each action is posted to a Handler
     * created on the thread that built the bridge (the UI thread, since it is built in
     * onCreateView), so the runnables can touch views.
     */
    public class WebQuizBridge {
        public final DoasQuizFragment fragment = DoasQuizFragment.this;
        public final Handler handler;
        public final WebView webView;

        public WebQuizBridge(final WebView wv) {
            handler = new Handler();
            webView = wv;

        }

        @JavascriptInterface
        public void verifyTest(final boolean correct) {
            handler.post(new QuizFlagRunnable(this, correct));
        }

        @JavascriptInterface
        public void showPopup(final int x, final int y) {
            handler.post(new QuizAnswerRunnable(this, x, y));
        }

        @JavascriptInterface
        public void score() {
            handler.post(new QuizCompleteRunnable(this));
        }

        @JavascriptInterface
        public void next() {
            handler.post(new QuizNextRunnable(this));
        }

        @JavascriptInterface
        public boolean lastQuestion() {
            // Runs directly on the JavaScript thread and returns true for the last slot; with five
            // items, that is index 4.
            return questionIndex == selectedItems.size() - 1;
        }

        @JavascriptInterface
        public void quit() {
            handler.post(new QuizBackPressedRunnable(this));
        }
    }

    /**
     * Initialised when the fragment is constructed, before onCreateView reads it.
     */
    public final SparseArrayCompat<WebQuizBridge> bridges = new SparseArrayCompat<>(10);

    /**
     * Counts answered items across the whole table, not just the current round.
     */
    public final int countAnswered() {
        return quizItemDao.getAnswered().size();
    }


    /**
     * Counts only this round's items, using the in-memory flag that recordAnswer sets to the
     * latest answer.
     */
    public int countCorrect() {
        int correct = 0;
        for (QuizItem item : selectedItems) {
            if (item.isWasAnswer()) {
                correct++;
            }
        }

        return correct;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // report there is an options menu to add to the actionbar
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Marks the round complete so the host no longer asks for confirmation, and blanks the
        // page.
        state = QuizState.COMPLETE;
        cardWebView.loadUrl("about:blank");
    }

    public QuizState getState() {
        return state;
    }

    @Override
    public void onStart() {
        super.onStart();
        final ThemeSelector themeSelector = BrandSpecs.getInstance().getThemeSelector();
        // The theme is applied on each start, and only if a selector is available.
        if(themeSelector != null ) {
            themeSelector.applyTheme(true, rootView);
        }
    }
}
