package quiz.ui;

import android.view.View;

import b.j.a.x;

import app.catalog.AppUtils;

import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

public class QuizCloseClickListener implements View.OnClickListener {

    private final DoasQuizFragment fragment;

    public QuizCloseClickListener(DoasQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.twelveWordsMode) {
            x fragmentTransaction = fragment.v().n().a();
            fragmentTransaction.a(fragment);
            fragmentTransaction.a();
        } else {
            fragment.v().finish();
        }
    }
}
