/*
 * Routes clicks on the add-cards panel by view id: done, select all and info.
 */
package app.flashcard.ui;

import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.container.flashcard.ui.FCAddingCardsActivity;

import app.flashcard.quiz.QuizCard;

public class AddCardsClickListener implements View.OnClickListener {

    public final AddCardsPanel host;

    public AddCardsClickListener(AddCardsPanel panel) {
        this.host = panel;
    }

    @Override
    public void onClick(View pressedView) {
        switch (pressedView.getId()) {
            case R.id.done:
                // Applies the selection before dismissing the window that holds the buttons.
                host.commitSelection();
                host.buttonPanel.window.dismiss();
                break;
            case R.id.select_all:
                AddCardsPanel panel = host;
                // The all-enabled state is read before anything changes and decides the toggle: if
                // every card is enabled, all become disabled, otherwise all become enabled. The
                // adapter then redraws, and the icon is set from that earlier state.
                boolean selectAll = panel.box.allEnabled();
                for (QuizCard card : panel.cardItems) card.card.enabled = !selectAll;
                panel.cardAdapter.notifyDataSetChanged();
                AddCardsPanel.updateSelectAllIcon(panel.setAllButton, selectAll);
                break;
            case R.id.info: FCAddingCardsActivity.showAddingInfoDialog(host.fragment); break;
        }
    }
}
