/*
 * Message dialog with an optional title and an OK button. It reports how it closed through its
 * listener field: true for a back-key cancel and false for OK or any other dismiss. An optional
 * token is appended to the message in brackets and drawn faded.
 */
package app.purchase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oup.elt.peu4e.R;

import app.text.StringUtils;

public class ResultDialog extends Dialog {

    public final TextView messageView;
    /**
     * Set with setListener after construction; when it is null, no one is told the result, and a
     * cancel clears it.
     */
    public DismissListener listener;

    public ResultDialog(final Activity activity, final CharSequence message, final String token, CharSequence title) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new ResultCancelListener(this));
        setOnDismissListener(new ResultDismissListener(this));
        final View view = LayoutInflater.from(activity).inflate(R.layout.ivs_result, null);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // An empty or null title hides the title view, so the layout shows no blank header.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView = ((TextView) view.findViewById(R.id.message));
        CharSequence resultText = message;
        if (token != null) {
            final String tokenTag = StringUtils.concat("[", token, "]");
            // Example: message "Payment failed" with token "X1" gives "Payment failed [X1]".
            final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(resultText + " " + tokenTag);
            // lastIndexOf picks the appended tag even if the message already contains the same
            // bracketed text, so the span covers only the tag; in the example idx is 15 and the
            // span runs to 19.
            final int idx = stringBuilder.toString().lastIndexOf(tokenTag);
            // the token is drawn in the message's text color at half its alpha
            int color = messageView.getCurrentTextColor() & 0x00ffffff | (int) (((double) (messageView.getCurrentTextColor() >>> 24 & 0xff)) * .5) << 24;
            // For an opaque color the alpha 255 becomes (int)(255 * .5) = 127, while the mask
            // keeps the red, green and blue bits unchanged.
            stringBuilder.setSpan(new ForegroundColorSpan(color), idx, idx + tokenTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultText = stringBuilder;
        }
        messageView.setText(resultText);
        view.findViewById(R.id.ok).setOnClickListener(new ResultOkClickListener(this));

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the listener just stored.
     */
    public static DismissListener setListener(ResultDialog dialog, final DismissListener listener) {
        return dialog.listener = listener;
    }

    public static DismissListener getListener(ResultDialog dialog) {
        return dialog.listener;
    }
}
