/*
 * A progress dialog for importing favourites: on construction it registers itself with the shared
 * ProgressDispatcher, then shows updateProgress and setComplete events on a progress bar that
 * starts indeterminate. While work runs, only a cancel button is shown. When a successful
 * completion arrives and callbacks were supplied, it swaps in a done button that carries the
 * callbacks' label and runs onConfirm. Any dismissal unregisters the dialog from the dispatcher so
 * it stops getting events.
 */
package app.favourites;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

public class ImportFavouritesDialog extends Dialog implements ProgressListener {

    /**
     * getButtonLabel supplies the done button's text, and onConfirm runs when that button is
     * pressed.
     */
    public interface DialogCallbacks {
        String getButtonLabel();
        void onConfirm();
    }

    /**
     * May be null; then no done button is ever shown, and the dialog ends only by cancelling.
     */
    private final DialogCallbacks extras;

    public DialogCallbacks getExtras() {
        return extras;
    }

    private View okButton;
    private TextView doneButton;
    private ProgressBar progressBar;

    public static String getAddLabel() {
        return LaunchApplication.instance.getString(R.string.dlg_import_fav_add);
    }

    public static String getOpenLabel() {
        return LaunchApplication.instance.getString(R.string.dlg_import_fav_open);
    }

    public ImportFavouritesDialog(Context context, DialogCallbacks extras) {
        super(context, R.style.ContainerDialogTheme);
        this.extras = extras;

        // Back press cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Only DismissHandler undoes this registration, so a dialog that is never dismissed stays
        // in the dispatcher's listener list.
        BrandSpecs.getInstance().getProgressDispatcher().addListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dlg_importing_favourites_olt, null);
        okButton = view.findViewById(R.id.ok);
        okButton.setOnClickListener(new CancelClickListener(this));

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setSecondaryProgress(100);

        // The done button is looked up by its resource name at runtime, in the context's own
        // package, rather than through a compiled id.
        doneButton = (TextView) view.findViewById(getContext().getResources().getIdentifier("after_complete_btn", "id", getContext().getPackageName()));
        // Stays hidden until setComplete(true) arrives with callbacks present.
        doneButton.setVisibility(View.GONE);
        if (extras != null) {
            doneButton.setText(extras.getButtonLabel());
            doneButton.setOnClickListener(new ConfirmClickListener(this));
        }

        setOnDismissListener(new DismissHandler());
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * The first call switches the bar to determinate mode. The percentage is computed in float and
     * then truncated, so 7 of 9 gives 77.7, shown as 77. With a total of 0, the int cast turns NaN
     * into 0 and infinity into Integer.MAX_VALUE.
     */
    @Override
    public void updateProgress(int value, int total) {
        if (progressBar.isIndeterminate()) {
            progressBar.setIndeterminate(false);
        }
        int val = (int)(((float)value / (float)total) * 100f);
        progressBar.setProgress(val);
    }

    /**
     * A failed result puts the bar back into indeterminate mode and keeps the cancel button. A
     * successful one fills the bar and, when callbacks exist, swaps the cancel button for the done
     * button.
     */
    @Override
    public void setComplete(boolean result) {
        if (! result) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setProgress(100);
            if (extras != null) {
                doneButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the dialog from the shared dispatcher. When the dispatcher's dispatching flag is
     * false, as it is inside its listener loops and before any first dispatch, the removal is
     * queued in removedListeners so the list is not changed while being iterated.
     */
    private class DismissHandler implements OnDismissListener
    {
        @Override
        public void onDismiss(DialogInterface dialog) {
            String trace = hashCode() + "|\t" +
                    "DismissListenerInternal.onDismiss; unregister InitFavouritesListener";
            ProgressDispatcher dispatcher = BrandSpecs.getInstance().getProgressDispatcher();
            if (dispatcher.dispatching) {
                dispatcher.listeners.remove(ImportFavouritesDialog.this);
            } else {
                dispatcher.removedListeners.add(ImportFavouritesDialog.this);
            }
        }
    }
}
