/*
 * Asks whether to leave the game. No cancels the dialog through CancelClickListener, and yes
 * finishes the activity through DictionariesExitListener.
 */
package app.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oup.elt.peu4e.R;

public class ExitGameDialog extends Dialog {

    public ExitGameDialog(Activity activity) {
        super(activity, R.style.ContainerDialogTheme);

        // Back cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_from_game, null);
        view.findViewById(R.id.no).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.yes).setOnClickListener(new DictionariesExitListener(this, activity));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
