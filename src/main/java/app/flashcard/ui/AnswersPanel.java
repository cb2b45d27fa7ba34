/*
 * Binds the positive and negative answer buttons in the answers container to the shared listener.
 */
package app.flashcard.ui;

import android.view.View;

import com.oup.elt.peu4e.R;

public class AnswersPanel extends Panel {
    public AnswersPanel(View.OnClickListener listener, View root) {
        super(listener, root.findViewById(R.id.panel_answers));
        bindButtons(R.id.btn_positive_quiz, R.id.btn_negative_quiz);
    }
}
