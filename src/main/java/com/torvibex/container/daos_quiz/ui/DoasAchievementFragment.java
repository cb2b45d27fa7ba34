/*
 * Shows the quiz achievements as a list. onCreateView inflates the layout and sets the activity
 * title. It then gets the cached achievement DAO from the app's quiz database helper, loads the
 * achievements, and binds them to the ListView through an adapter. It also attaches tab listeners
 * that receive this fragment. onStart then makes the toolbar visible for the same rootView, which
 * relies on onCreateView having run first.
 */
package com.torvibex.container.daos_quiz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.catalog.AppUtils;
import app.catalog.main.ToolbarController;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;

import java.util.ArrayList;
import java.util.List;

import quiz.dao.AchievementDao;
import quiz.ui.AchievementAdapter;
import quiz.ui.AchievementTabClickListener;
import quiz.ui.QuestTabClickListener;

public class DoasAchievementFragment extends Fragment {

    /**
     * Set in onCreateView and passed to the toolbar controller in onStart.
     */
    public View rootView;

    public AchievementDao dao;
    public AchievementAdapter adapter;
    /**
     * Starts as an empty list and is replaced by the DAO's result in onCreateView.
     */
    public List<AchievementItem> achievements = new ArrayList<>();

    public LinearLayout completeActiveLayout;
    public LinearLayout completeNotActiveLayout;
    public LinearLayout correctNotActiveLayout;
    public LinearLayout correctActiveLayout;

    @Override
    public void onStart() {
        super.onStart();
        // show toolbar
        ToolbarController toolbarController = BrandSpecs.getInstance().getToolbarController();
        // When the brand supplies no toolbar controller, the toolbar is left as it is.
        if (toolbarController != null) {
            toolbarController.setToolbarVisible(true, rootView);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater paramAnonymousLayoutInflater, final ViewGroup paramAnonymousViewGroup, final Bundle paramAnonymousBundle) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        rootView = paramAnonymousLayoutInflater.inflate(R.layout.doas_achievement_fragment, null);
        getActivity().setTitle(R.string.quiz_achievement_awards);


        dao = AppUtils.getQuizDbHelper(getContext()).getAchievementItemDao();
        achievements = dao.getQuizAchievements();

        adapter = new AchievementAdapter(getContext(), achievements);

        ListView listView = (ListView) rootView.findViewById(R.id.achievement_list);

        listView.setAdapter(adapter);

        // All four tab layouts are kept in public fields so the listeners, which hold this
        // fragment, can reach them; only the two not-active tabs get click listeners here.
        completeActiveLayout = (LinearLayout) rootView.findViewById(R.id.complete_active);
        completeNotActiveLayout = (LinearLayout) rootView.findViewById(R.id.complete_not_active);
        correctNotActiveLayout = (LinearLayout) rootView.findViewById(R.id.correct_not_active);
        correctActiveLayout = (LinearLayout) rootView.findViewById(R.id.correct_active);

        completeNotActiveLayout.setOnClickListener(new AchievementTabClickListener(this));
        correctNotActiveLayout.setOnClickListener(new QuestTabClickListener(this));

        return rootView;
    }

}
