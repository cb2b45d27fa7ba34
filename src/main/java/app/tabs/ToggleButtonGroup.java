/*
 * Makes a set of TextViews inside a container act as one tab row. The constructor finds each
 * ButtonEntry's view by id, sets its label and registers itself as the click listener. A click or
 * a selectButton call then passes each button to setButtonSelected, with true for the matching
 * button and false for the others. A click also reports the chosen entry to the listener.
 * TabStyler supplies setButtonSelected.
 */
package app.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dictionary.search2.TabSelectionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ToggleButtonGroup implements View.OnClickListener {
    public final SelectionListener listener;
    public final ViewGroup container;
    /**
     * Keeps the buttons in the order of the entry list, so selection and notification follow that
     * order.
     */
    public final LinkedHashMap<TextView, ButtonEntry> buttons;

    public interface SelectionListener {
        void onTabSelected(ToggleButtonGroup group, ButtonEntry button);
    }

    public static class ButtonEntry {
        public final int id;
        public final String label;

        public ButtonEntry(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    public ToggleButtonGroup(ViewGroup container, ArrayList<ButtonEntry> list, SelectionListener selectionListener) {
        this.listener = selectionListener;
        this.container = container;
        this.buttons = new LinkedHashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ButtonEntry buttonEntry = (ButtonEntry) it.next();
            TextView textView = (TextView) this.container.findViewById(buttonEntry.id);
            // Entries whose id is not found in the container are skipped and never take part in
            // selection.
            if (textView != null) {
                textView.setOnClickListener(this);
                textView.setText(buttonEntry.label);
                this.buttons.put(textView, buttonEntry);
            }
        }
    }

    public void setButtonSelected(TextView textView, boolean z) {
        throw null;
    }

    /**
     * Buttons are matched by entry id. An id that no button in the group has deselects every
     * button.
     */
    public void selectButton(ButtonEntry buttonEntry) {
        for (TextView textView : this.buttons.keySet()) {
            setButtonSelected(textView, ((ButtonEntry) this.buttons.get(textView)).id == buttonEntry.id);
        }
    }

    @Override
    public void onClick(View view) {
        for (TextView textView : this.buttons.keySet()) {
            // The listener is notified only for the button whose id equals the clicked view's id.
            setButtonSelected(textView, textView.getId() == view.getId());
            if (textView.getId() == view.getId()) {
                ((TabSelectionListener) this.listener).onTabSelected(this, (ButtonEntry) this.buttons.get(textView));
            }
        }
    }
}
