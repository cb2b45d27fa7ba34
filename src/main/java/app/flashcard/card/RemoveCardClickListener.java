/*
 * On tap, shows the remove-card dialog with the removal text and stores the row's QuizCard in the
 * dialog arguments under QUIZ_CARD. It does nothing if the activity is gone.
 */
package app.flashcard.card;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.dialog.DialogTag;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

public class RemoveCardClickListener implements View.OnClickListener {
    public final CardViewHolder owner;

    public RemoveCardClickListener(CardViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = owner.activityRef.get();
        if (activity == null) {
            return;
        }
        String text = LaunchApplication.instance.getString(R.string.flashcard_details_remove);
        AppUtils.showTaggedMessage(activity, text, DialogTag.REMOVE_CARD_DIALOG).arguments
                .putSerializable(CardViewHolder.QUIZ_CARD, owner.quizCard);
    }
}
