/*
 * Abstract yes/no confirmation dialog. The constructor inflates the layout, fills the message from
 * the subclass's getMessage, wires No to cancel and Yes to onYes, and sizes the content to wrap.
 * Subclasses decide what Yes does, including whether the dialog closes.
 */
package app.purchase.dialog;

import android.app.Dialog;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public abstract class LogoutConfirmDialog extends Dialog {

    public final ActionBarActivity activity;

    public LogoutConfirmDialog(final ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);
        this.activity = activity;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // getMessage is called from this constructor before any subclass field is assigned, so it
        // can rely only on the activity passed in.
        final View view = LayoutInflater.from(activity).inflate(R.layout.ivs_logout, null);
        ((TextView) view.findViewById(R.id.message)).setText(getMessage(activity));
        view.findViewById(R.id.no).setOnClickListener(new NoButtonClickListener(this));
        view.findViewById(R.id.yes).setOnClickListener(new YesButtonClickListener(this, activity));

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public abstract void onYes(ActionBarActivity activity);

    public abstract Spanned getMessage(ActionBarActivity activity);

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
