/*
 * Displays a message dialog without a title, described by a DialogMessages object that
 * DialogMessages.applyTo stores in the fragment arguments under "DIALOG_MESSAGES". onCreate reads
 * that object back and sets whether the dialog can be cancelled, and onAttach takes the host
 * activity as the DialogClickListener. onCreateView inflates the layout, fills the primary,
 * numbered and secondary texts, and wires each button to a DialogButtonClickListener, which
 * reaches the activity through getListener. contentView is shared state, so findTextView and
 * setButtonsEnabled act on views only after onCreateView has inflated it.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.dialog2.DialogMessages.DialogButton;
import app.catalog.StyleProvider;
import app.util.FontManager;
import app.util.TextFormat;
import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Provide basic implementation for dialog fragment which contains header and several message pieces.
 */
public class MessageDialogFragment extends androidx.fragment.app.DialogFragment {

    //
    // ~ Inner Definitions
    // -------------------------------------------------------------------------------------------------------
    //
    public interface DialogClickListener {
        /**
         * Receives both the fragment and the button, so one activity can tell several dialogs and
         * their buttons apart, for example by dialog.messages.type.
         */
        public void onDialogButtonClick(MessageDialogFragment dialog, DialogButton button);
    }

    //
    // ~ Members
    // -----------------------------------------------------------------------------------------------------
    //
    public DialogClickListener listener;
    public DialogMessages      messages;
    public View                contentView;

    //
    // ~ Public Constructor
    // ---------------------------------------------------------------------------------------------------
    //
    public MessageDialogFragment() {}

    //
    // ~ Method Overrides
    // --------------------------------------------------------------------------------------------------
    //
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogMessages.applyTo must have set the arguments before the fragment is created, or
        // getArguments() returns null here. A missing entry leaves messages null and the dialog
        // not cancelable, but onCreateView also needs messages to be non-null.
        messages = (DialogMessages) getArguments().getSerializable("DIALOG_MESSAGES");
        setCancelable(null != messages && messages.cancelable);
    }

    //
    // ~ UI Logic
    // ------------------------------------------------------------------------------------------------------
    //
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement DialogClickListener; a failed cast is rethrown with
            // a message naming the activity.
            listener = (DialogClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDlgClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.cambridge_fc_dialog, null);

        // dialog header and primary message
        setHtmlText(findTextView(R.id.msg_primary), messages.message);

        // secondary set of messages
        CharSequence[] numerations = messages.numerations;
        View numerationsLayout = contentView.findViewById(R.id.layout_numerations);
        // The numbered block is shown only for exactly three entries; null, or for example two
        // entries, hides it with GONE so it takes no space.
        if (null != numerations && 3 == numerations.length) {
            numerationsLayout.setVisibility(View.VISIBLE);
            findTextView(R.id.msg_num_0).setText(formatIcons(numerations[0]));
            findTextView(R.id.msg_num_1).setText(formatIcons(numerations[1]));
            findTextView(R.id.msg_num_2).setText(formatIcons(numerations[2]));
        } else {
            numerationsLayout.setVisibility(View.GONE);
        }

        setHtmlText(findTextView(R.id.msg_secondary), messages.secondaryMessage);

        // dialog buttons
        TextView view = null;
        // messages.buttons must not be null. Type 250 picks the OK view and type 251 the No view,
        // and the method throws when no view has been picked yet.
        for (DialogButton btn : messages.buttons) {
            if (250 == btn.type) {
                view = findTextView(R.id.btn_ok);
            } else if (251 == btn.type) {
                view = findTextView(R.id.btn_no);
            }

            if (null == view) {
                throw new IllegalStateException(StringUtils.concat("Cant find dialog button for [", btn, "]"));
            }

            // apply bold style
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
            view.setVisibility(View.VISIBLE);

            view.setText(btn.text);
            // Each listener keeps this fragment and its own DialogButton, so the callback reports
            // which button was clicked.
            view.setOnClickListener(new DialogButtonClickListener(this, btn));
        }

        return contentView;
    }

    //
    // ~ Static UI Logic
    // ---------------------------------------------------------------------------------------------
    //
    public static DialogClickListener getListener(MessageDialogFragment evrivoMessageDialog) {
        return evrivoMessageDialog.listener;
    }

    /**
     * Applies custom formatting to specified dialog numerations text
     *
     * @param text
     * @return formatted text
     */
    public final CharSequence formatIcons(CharSequence text) {
        // text must be non-null. Both placeholders go to TextFormat.replaceWithImages with a
        // drawable each: "%icon_add_fc%" with R.drawable.empty_flashcards_add_icn and
        // "%icon_add_fav%" with R.drawable.icn_toolbar_add_favorites.
        return TextFormat.replaceWithImages(LaunchApplication.instance, text.toString(), 0, new Pair<String, Integer>(
                "%icon_add_fc%", R.drawable.empty_flashcards_add_icn), new Pair<String, Integer>(
                "%icon_add_fav%", R.drawable.icn_toolbar_add_favorites));
    }

    /** Display message formatted by HTML. If message is null the view must be invisible */
    public final void setHtmlText(TextView view, CharSequence localizedMessage) {
        // TextUtils.isEmpty is true for both null and "", so either one hides the view.
        if (TextUtils.isEmpty(localizedMessage)) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);
        view.setText(Html.fromHtml(localizedMessage.toString()));
    }

    /** Enables or disables the dialog buttons, e.g. while a click is handled */
    public void setButtonsEnabled(boolean enabled) {
        // Before onCreateView there are no button views, so the call does nothing; afterwards both
        // buttons are switched, whether they are shown or not.
        if (contentView == null) {
            return;
        }
        contentView.findViewById(R.id.btn_ok).setEnabled(enabled);
        contentView.findViewById(R.id.btn_no).setEnabled(enabled);
    }

    /** Find specified view and applies the default dialog font to it */
    public final TextView findTextView(int rid) {
        // The cast assumes rid names a TextView in the inflated layout.
        TextView view = (TextView) contentView.findViewById(rid);
        StyleProvider.FontApplier.applyTypeface(view, FontManager.getDefaultTypeface(getActivity()));
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // to prevent dialog closing when click outside
        dialog.setCanceledOnTouchOutside(false);
        if (null != dialog.getWindow())
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // Request not to have dialog title
        return dialog;
    }
}
