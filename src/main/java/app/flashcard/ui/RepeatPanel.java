/*
 * Binds the single repeat button in the repeat container to the shared listener.
 */
package app.flashcard.ui;

import android.view.View;

import com.oup.elt.peu4e.R;

public class RepeatPanel extends Panel {
    public RepeatPanel(View.OnClickListener listener, View parent) {
        super(listener, parent.findViewById(R.id.panel_repeat));
        bindButtons(R.id.btn_repeat_quiz);
    }
}
