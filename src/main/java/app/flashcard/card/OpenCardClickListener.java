/*
 * Toggles a card row's selection on tap and announces the tapped QuizCard in a local
 * "FC_HOLDER_ITEM_CLICK_BROADCAST" intent under the FC_HOLDER_ITEM extra.
 */
package app.flashcard.card;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenCardClickListener implements View.OnClickListener {
    public final CardViewHolder owner;

    public OpenCardClickListener(CardViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setSelected(!owner.cardState.enabled);
        // The selection still toggles when the activity is gone; only the broadcast is skipped.
        if (owner.activityRef.get() != null) {
            final Intent intent = new Intent("FC_HOLDER_ITEM_CLICK_BROADCAST");
            intent.putExtra(CardViewHolder.FC_HOLDER_ITEM, owner.quizCard);
            LocalBroadcastManager.getInstance(owner.activityRef.get()).sendBroadcast(intent);
        }
    }
}
