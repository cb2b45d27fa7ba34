/*
 * Binds the turn-card button to the shared listener, then applies brand button styling when that
 * view is a Button.
 */
package app.flashcard.ui;

import android.view.View;
import android.widget.Button;

import com.oup.elt.peu4e.R;

import app.dictionary.ui2.BrandSpecs;

public class TurnCardPanel extends Panel {
    public TurnCardPanel(View.OnClickListener listener, View parent) {
        super(listener, parent.findViewById(R.id.panel_turn_card));
        bindButtons(R.id.btn_turn_card_quiz);
        final View view = parent.findViewById(R.id.btn_turn_card_quiz);
	    if(view instanceof Button){
		    BrandSpecs.getInstance().styleButton((Button)view);
	    }
    }
}
