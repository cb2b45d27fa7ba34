/*
 * Shows a series of achievements one at a time in a title-less dialog, moving to the next each
 * time the OK button is tapped. The caller must fill the achievements list and currentAchievement
 * before the dialog resumes. The dialog closes right away if no current achievement is set. After
 * the last entry the shared list is cleared and the dialog is dismissed.
 */
package app.dialogs.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;

import java.util.List;

public class AchievementDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Position in the achievements list of the entry on screen; it is reset to 0 each time the
     * view is created.
     */
    public int index;
    public TextView achievementText;
    public ImageView achievementImage;
    /**
     * Shared with the caller and cleared here once the last entry has been shown.
     */
    public List<AchievementItem> achievements;
    public AchievementItem currentAchievement;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.achievement_dialog, null);

        // A touch outside does not close the dialog, so the user has to step through with the OK
        // button.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View okButton = view.findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        index = 0;

        achievementImage = (ImageView) view.findViewById(R.id.achievement_image);
        achievementText = (TextView) view.findViewById(R.id.achievement_text);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against showing the dialog with no current achievement set, which would fail in
        // showCurrentAchievement.
        if (currentAchievement == null) {
            dismiss();
            return;
        }
        showCurrentAchievement();
    }


    @Override
    public void onClick(View v) {
        index++;
        // With three achievements, taps show index 1 and 2, and the third tap reaches index 3,
        // which clears the list and dismisses the dialog.
        if (achievements.size() > index) {
            currentAchievement = achievements.get(index);
            showCurrentAchievement();
        } else {
            achievements.clear();
            dismiss();
        }
    }

    public final void showCurrentAchievement() {
        // Type 0 gets the mortarboard rosette; any other type gets the wand rosette.
        achievementImage.setImageResource(currentAchievement.getAchType() == 0 ? R.drawable.mortarboard_rosette : R.drawable.wand_rosette);
        achievementText.setText(currentAchievement.getName());
    }
}
