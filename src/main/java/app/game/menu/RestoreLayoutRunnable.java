/*
 * Re-adds the saved answer, question and connector views to the game layout, then applies the
 * given configuration and shows the restart button.
 */
package app.game.menu;

import android.content.res.Configuration;
import android.view.View;

public class RestoreLayoutRunnable implements Runnable {
    public final WordCombinatorFragment fragment;
    public final Configuration configuration;

    public RestoreLayoutRunnable(WordCombinatorFragment f, Configuration config) {
        fragment = f;
        configuration = config;
    }

    @Override
    public void run() {
        // Answers and questions are paired by index, so the question list must hold at least as
        // many entries as the answer list. Each view must also have no parent, since adding a view
        // that already has one throws.
        for (int i = 0; i < WordCombinatorFragment.getConnectedAnswers(this.fragment).size(); i ++) {
            WordCombinatorFragment.getGameLayout(this.fragment).addView(WordCombinatorFragment.getConnectedAnswers(this.fragment).get(i));
            WordCombinatorFragment.getGameLayout(this.fragment).addView(WordCombinatorFragment.getConnectedQuestions(this.fragment).get(i));
        }
        for (int i = 0; i < WordCombinatorFragment.getConnectorViews(this.fragment).size(); i ++) {
            WordCombinatorFragment.getGameLayout(this.fragment).addView(WordCombinatorFragment.getConnectorViews(this.fragment).get(i));
        }

        // The configuration is applied only after every saved view is back in the layout.
        WordCombinatorFragment.applyConfiguration(this.fragment, configuration);
        WordCombinatorFragment.getRestartButton(this.fragment).setVisibility(View.VISIBLE);
    }
}
