/*
 * Base for a group of buttons in one container that share one click listener. Subclasses call
 * bindButtons from their constructor; it finds each id inside the container and attaches the
 * listener. setButtonsEnabled iterates that array, so it throws if called before bindButtons.
 */
package app.flashcard.ui;

import android.view.View;

public abstract class Panel {
    public final View.OnClickListener listener;
    public final View container;
    public View[] buttons;

    public Panel(View.OnClickListener listener, View parent) {
        this.listener = listener;
        this.container = parent;
    }

    public void setButtonsEnabled(boolean enable) {
        for(View button : buttons) button.setEnabled(enable);
    }

    public void bindButtons(int ... buttonIds) {
        this.buttons = new View[buttonIds.length];
        int index = 0;
        for(int buttonId : buttonIds) {
            buttons[index] = container.findViewById(buttonId);
            buttons[index++].setOnClickListener(listener);
        }
    }
}
