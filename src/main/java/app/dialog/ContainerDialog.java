package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import com.oup.elt.peu4e.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of the app's dialogs: a title, the content view of the subclass and up to three buttons.
 * What the user does is sent as a local broadcast (to the receivers given to show() or registerReceiver())
 * and, for buttons, to the hosting activity when it is a ResultListener.
 */
public class ContainerDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnShowListener {

    public static final String BUTTON_TYPE_KEY = ContainerDialog.class.getName() + ".button_type";
    public static final String LISTENER_TYPE_KEY = ContainerDialog.class.getName() + ".listener_type";
    public static final String SENDER_ARGS_KEY = ContainerDialog.class.getName() + ".sender_args";
    public static final String BUTTONS_KEY = ContainerDialog.class.getName() + ".buttons";
    public static final String ON_DISMISS_KEY = ContainerDialog.class.getName() + ".on_dismiss";
    public static final String ON_SHOW_KEY = ContainerDialog.class.getName() + ".on_show";
    public static final String ON_CANCEL_KEY = ContainerDialog.class.getName() + ".on_cancel";
    public static final String ARGS_KEY = ContainerDialog.class.getName() + ".args";
    public static final String TAG_KEY = ContainerDialog.class.getName() + ".tag";
    public static final String RESULT_ACTION = ContainerDialog.class.getName() + ".result.";

    /**
     * Implemented by activities that handle the buttons of their dialogs.
     */
    public interface ResultListener {
        void onDialogResult(DialogTag tag, int which, Bundle extras);
    }

    public static class DialogButton implements Serializable {
        public static final long serialVersionUID = 1L;

        public static final DialogButton OK = new DialogButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, null);
        public static final DialogButton CANCEL = new DialogButton(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel, null);

        public final int type;
        public final int textRes;
        public final String text;

        public DialogButton(int type, int textRes, String text) {
            this.type = type;
            this.textRes = textRes;
            this.text = text;
        }

        public static DialogButton positiveText(String text) {
            return new DialogButton(DialogInterface.BUTTON_POSITIVE, 0, text);
        }

        public static DialogButton negativeText(String text) {
            return new DialogButton(DialogInterface.BUTTON_NEGATIVE, 0, text);
        }

        public static DialogButton neutralText(String text) {
            return new DialogButton(DialogInterface.BUTTON_NEUTRAL, 0, text);
        }

        public static DialogButton neutralRes(int textRes) {
            return new DialogButton(DialogInterface.BUTTON_NEUTRAL, textRes, null);
        }

        public CharSequence getLabel(Context context) {
            return text != null ? text : context.getString(textRes);
        }
    }

    /**
     * What a dialog shows: the title line (message), the buttons and how it closes.
     */
    public static class Args implements Serializable {
        public static final long serialVersionUID = 1L;

        public String message;
        public int titleRes;
        public DialogButton[] buttons = {DialogButton.OK};
        public boolean cancelable = true;
        public boolean dismissOnButton = true;

        public static int hashOf(Object o) {
            return o == null ? 0 : o.hashCode();
        }

        public int getMessageHash() {
            return hashOf(message) + 31 * titleRes;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        public <T extends Args> T setButtons(DialogButton... buttons) {
            this.buttons = buttons;
            return (T) this;
        }
    }

    public Args args;
    public DialogTag dialogTag = DialogTag.UNKNOWN;
    public Bundle arguments = new Bundle();
    public Context context;
    public final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    public static String getListenerType(Intent intent) {
        return intent.getStringExtra(LISTENER_TYPE_KEY);
    }

    public static ContainerDialog findDialog(FragmentActivity activity, DialogTag tag) {
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag.name());
        return fragment instanceof ContainerDialog ? (ContainerDialog) fragment : null;
    }

    public void show(FragmentActivity activity, Args args, DialogTag tag, BroadcastReceiver receiver) {
        final ContainerDialog shown = findDialog(activity, tag);
        if (shown != null && shown.args != null && shown.args.getClass() == args.getClass()
                && shown.args.getMessageHash() == args.getMessageHash() && !shown.isRemoving()) {
            // the same message is on screen already
            if (receiver != null) {
                shown.registerReceiver(activity, receiver);
            }
            // what the caller adds to its dialog's arguments reaches the one on screen
            setArguments(shown.getArguments());
            return;
        }
        this.args = args;
        this.dialogTag = tag;
        this.context = activity.getApplicationContext();
        final Bundle state = new Bundle();
        state.putSerializable(ARGS_KEY, args);
        state.putSerializable(TAG_KEY, tag);
        state.putBundle(SENDER_ARGS_KEY, arguments);
        setArguments(state);
        if (receiver != null) {
            registerReceiver(activity, receiver);
        }
        activity.getSupportFragmentManager().beginTransaction().add(this, tag.name()).commitAllowingStateLoss();
    }

    public void registerReceiver(FragmentActivity activity, BroadcastReceiver receiver) {
        receivers.add(receiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(RESULT_ACTION + dialogTag.name()));
    }

    public Intent createResultIntent(String listenerType) {
        return new Intent(RESULT_ACTION + dialogTag.name())
                .putExtra(LISTENER_TYPE_KEY, listenerType)
                .putExtra(SENDER_ARGS_KEY, arguments);
    }

    public void sendLocalBroadcast(Intent intent) {
        final Context c = context != null ? context : getContext();
        if (c != null) {
            LocalBroadcastManager.getInstance(c).sendBroadcastSync(intent);
        }
    }

    public int getThemeResId() {
        return R.style.ContainerDialogTheme;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle state = getArguments();
        if (state != null) {
            if (args == null) {
                args = (Args) state.getSerializable(ARGS_KEY);
            }
            if (state.containsKey(TAG_KEY)) {
                dialogTag = (DialogTag) state.getSerializable(TAG_KEY);
            }
            if (state.getBundle(SENDER_ARGS_KEY) != null) {
                arguments = state.getBundle(SENDER_ARGS_KEY);
            }
        }
        if (args == null) {
            args = new Args();
        }
        setStyle(STYLE_NO_TITLE, getThemeResId());
        setCancelable(args.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.common_dialog, container, false);

        final TextView title = (TextView) root.findViewById(R.id.common_dialog_title);
        if (!TextUtils.isEmpty(args.message)) {
            title.setText(args.message);
        } else if (args.titleRes != 0) {
            title.setText(args.titleRes);
        } else {
            title.setVisibility(View.GONE);
        }

        final ViewGroup content = (ViewGroup) root.findViewById(R.id.common_dialog_content);
        final View contentView = createContentView(inflater, content, savedInstanceState);
        if (contentView != null) {
            content.addView(contentView);
        } else {
            content.setVisibility(View.GONE);
        }

        bindButton(root, R.id.common_dialog_btn_positive, DialogInterface.BUTTON_POSITIVE);
        bindButton(root, R.id.common_dialog_btn_negative, DialogInterface.BUTTON_NEGATIVE);
        bindButton(root, R.id.common_dialog_btn_neutral, DialogInterface.BUTTON_NEUTRAL);

        if (getDialog() != null) {
            getDialog().setOnShowListener(this);
        }
        return root;
    }

    public final void bindButton(View root, int id, int type) {
        final TextView button = (TextView) root.findViewById(id);
        if (button == null) {
            return;
        }
        button.setVisibility(View.GONE);
        if (args.buttons == null) {
            return;
        }
        for (DialogButton b : args.buttons) {
            if (b != null && b.type == type) {
                button.setText(b.getLabel(root.getContext()));
                button.setOnClickListener(this);
                button.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /**
     * The view shown between the title and the buttons; none by default.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public static int buttonTypeOf(View v) {
        final int id = v.getId();
        if (id == R.id.common_dialog_btn_positive) {
            return DialogInterface.BUTTON_POSITIVE;
        }
        if (id == R.id.common_dialog_btn_negative) {
            return DialogInterface.BUTTON_NEGATIVE;
        }
        if (id == R.id.common_dialog_btn_neutral) {
            return DialogInterface.BUTTON_NEUTRAL;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        final int which = buttonTypeOf(v);
        if (which == 0) {
            return;
        }
        onResultPrepared(which);
        sendLocalBroadcast(createResultIntent(BUTTONS_KEY).putExtra(BUTTON_TYPE_KEY, which));
        if (getActivity() instanceof ResultListener) {
            ((ResultListener) getActivity()).onDialogResult(dialogTag, which, arguments);
        }
        dismissIfRequested();
    }

    /**
     * Called first when a button was pressed, with its type (DialogInterface.BUTTON_*).
     */
    public void onResultPrepared(int which) {
    }

    public void dismissIfRequested() {
        if (args == null || args.dismissOnButton) {
            closeDialog(false);
        }
    }

    public void closeDialog(boolean allowStateLoss) {
        if (getFragmentManager() == null) {
            return;
        }
        if (allowStateLoss || isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public void setEnabledState(boolean enabled) {
        final View root = getView();
        if (root == null) {
            return;
        }
        for (int id : new int[]{R.id.common_dialog_btn_positive, R.id.common_dialog_btn_negative, R.id.common_dialog_btn_neutral}) {
            final View button = root.findViewById(id);
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        sendLocalBroadcast(createResultIntent(ON_SHOW_KEY));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        sendLocalBroadcast(createResultIntent(ON_CANCEL_KEY));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        sendLocalBroadcast(createResultIntent(ON_DISMISS_KEY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context != null) {
            for (BroadcastReceiver receiver : receivers) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
        }
        receivers.clear();
    }
}
