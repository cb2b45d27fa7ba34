package app.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.oup.elt.peu4e.R;

/**
 * Dialogs of the spelling trainer.
 */
public class Dialogs {

    /**
     * Asks whether to clear the spelling statistics of a language; "yes" clears them and closes the statistics.
     */
    public static class ClearStatisticsDialog extends Dialog {
        public ClearStatisticsDialog(Activity activity, String language, ListView list) {
            super(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_clear_statistics, null);
            view.findViewById(R.id.yes).setOnClickListener(new ClearStatsClickListener(this, activity, language, list));
            view.findViewById(R.id.no).setOnClickListener(new DismissClickListener2(this));
            setContentView(view);
        }
    }

    /**
     * Asks whether to leave the spelling game; "yes" closes it.
     */
    public static class ExitPelnoRiaDialog extends Dialog {
        public ExitPelnoRiaDialog(Activity activity) {
            super(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_from_game, null);
            view.findViewById(R.id.yes).setOnClickListener(new FinishClickListener(this, activity));
            view.findViewById(R.id.no).setOnClickListener(v -> dismiss());
            setContentView(view);
        }
    }
}
