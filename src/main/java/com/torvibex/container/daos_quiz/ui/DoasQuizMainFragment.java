/*
 * Quiz menu screen. Its start, achievements and clear-progress buttons forward to the host
 * activity, which must implement QuizMenuListener. It also shows how many questions have been
 * answered correctly. A QuizManager is built with a callback to this fragment and starts loading
 * in onCreateView, and the list stays hidden behind a progress bar until setListVisible(true) is
 * called. setRetainInstance keeps this instance, and its QuizManager, across activity recreation.
 */
package com.torvibex.container.daos_quiz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quiz.ui.AchievementBadgesClickListener;
import quiz.ui.ClearProgressClickListener;
import quiz.ui.QuizMainCallback;
import quiz.ui.QuizMainAction;
import quiz.ui.QuizMainStartClickListener;
import app.quiz.progress.QuizManager;
import app.catalog.AppUtils;
import app.catalog.ThemeSelector;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

public class DoasQuizMainFragment extends Fragment {

    public interface QuizMenuMarker {
    }


    public interface QuizMenuListener {
        void onMenuAction(final QuizMainAction action);
    }

    //Controls
    public TextView answeredText;
    public LinearLayout listLayout;
    public ProgressBar progressBar;
    public View rootView;
    public View clearProgressButton;

    //Control listener
    public DoasQuizMainFragment.QuizMenuListener listener;

    public QuizManager quizManager;

    //**** FRAGMENT ****

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // report there is an options menu to add to the actionbar
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!(getActivity() instanceof DoasQuizMainFragment.QuizMenuListener)) {
            // A host activity that does not implement QuizMenuListener makes view creation fail.
            throw new IllegalArgumentException("Parent activity of " + DoasQuizMainFragment.class.getCanonicalName() + " must implements " + DoasQuizMainFragment.QuizMenuListener.class.getCanonicalName());
        }

        //link activity as listener
        listener = (DoasQuizMainFragment.QuizMenuListener) getActivity();

        rootView = inflater.inflate(R.layout.mdoas_quiz_main_fragment, null);

        //Init controls and listeners
        View startMenuButton = rootView.findViewById(R.id.take_quiz);
        answeredText = rootView.findViewById(R.id.answered_question);
        View achievementButton = rootView.findViewById(R.id.achievement);
        clearProgressButton = rootView.findViewById(R.id.clear_progress);
        progressBar = rootView.findViewById(R.id.progressBar);
        listLayout = rootView.findViewById(R.id.list);

        if(AppUtils.twelveWordsMode){
            // Three images are hidden in two-panel mode.
            rootView.findViewById(R.id.img1).setVisibility(View.GONE);
            rootView.findViewById(R.id.img3).setVisibility(View.GONE);
            rootView.findViewById(R.id.img4).setVisibility(View.GONE);
        }

        // create manager for quiz
        quizManager = new QuizManager(getContext(), new QuizMainCallback(this));


        startMenuButton.setOnClickListener(new QuizMainStartClickListener(this));
        achievementButton.setOnClickListener(new AchievementBadgesClickListener(this));
        clearProgressButton.setOnClickListener(new ClearProgressClickListener(this));

        quizManager.startLoading();

        setListVisible(false);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        refreshViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stats are refreshed only once items are loaded, so the total is not shown as zero.
        if (quizManager.quizItems.size() != 0) {
            updateStats();
        }

        refreshViews();
    }


    // MANAGE VIEWS

    /**
     * Update the clear progress button and the number of correctly answered questions
     */
    public void updateStats() {
        // quizQty grows with every question DoasQuizFragment starts, so clearing progress is
        // possible only after a question has been shown.
        boolean anyGames = quizManager.paramDao.getParam().getQuizQty() != 0;
        if (anyGames) {
            clearProgressButton.setAlpha(1.f);
            clearProgressButton.setClickable(true);
        } else {
            clearProgressButton.setAlpha(0.5f);
            clearProgressButton.setClickable(false);
        }
        // The numerator is the number of answered items in the table; in demo mode the total is
        // fixed at 385 rather than the number of loaded items.
        answeredText.setText(String.format("%d/%d questions answered correctly",
                quizManager.quizItemDao.getAnswered().size(),
                LaunchApplication.isDemo() ? 385 : quizManager.quizItems.size()));
    }

    public final void setListVisible(boolean visible){
        if(visible) {
            progressBar.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
        else{
            progressBar.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }

    }

    public void resetQuiz(){
        quizManager.achievementDao.clearAll();
        quizManager.paramDao.clearAll();
        // The flag is set before startLoading so the reload can act on it.
        quizManager.resetPending = true;
        quizManager.startLoading();
        setListVisible(false);
    }

    public final void refreshViews() {
        final ThemeSelector themeSelector = BrandSpecs.getInstance().getThemeSelector();
        // Without a theme selector, the views keep their layout styling.
        if( themeSelector == null ) {
            return;
        }

        themeSelector.applyTheme(true, rootView);
        // The list is themed separately from the root view.
        themeSelector.applyTheme(true, listLayout);
    }
}
