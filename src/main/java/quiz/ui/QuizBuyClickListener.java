/*
 * In demo mode, a click opens the purchase dialog under the tag "buyDialog"; otherwise it asks the
 * quiz fragment to load its quizzes.
 */
package quiz.ui;

import android.view.View;

import app.dialogs.purchase.BuyDialog;

import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;
import com.torvibex.dictionary.LaunchApplication;

public class QuizBuyClickListener implements View.OnClickListener {

    private final DoasQuizFragment fragment;

    public QuizBuyClickListener(DoasQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(LaunchApplication.isDemo()){
            BuyDialog instance = new BuyDialog();
            // The dialog goes through the fragment's manager, so the fragment must be attached
            // when clicked.
            instance.show(fragment.getFragmentManager(), "buyDialog");
        }else{
            fragment.loadQuizzes();
        }
    }
}
