/*
 * Collects a serial number typed into four fields and sends it for validation. The OK button is
 * enabled only while each field has its exact length. The dialog registers with its activity,
 * which calls saveRotationState on a configuration change; the views are then rebuilt from a
 * snapshot of their text, focus and the OK button's state. On dismissal the dialog is handed back
 * to the activity. The static accessors let listener classes reach its fields and methods.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.QRCodeScanner;

import java.util.Arrays;
import java.util.Locale;

public class SerialDialog extends Dialog implements TextWatcher, ActionBarActivity.ActivityListener, DialogInterface.OnDismissListener {
    
    public EditText part1Edit;
    public EditText part2Edit;
    public EditText part3Edit;
    public EditText part4Edit;
    /**
     * The activity is both the dialog's context and the receiver of its listener, shown and
     * dismissed callbacks.
     */
    public final ActionBarActivity activity;
    public TextView okButton;
    
    /**
     * The activity is told about the dialog before the first setupViews, and dismissal is routed
     * to onDismiss; a touch outside does not close the dialog, but the back key does.
     */
    public SerialDialog(ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);
        this.activity = activity;
        this.activity.addListener(this);
        this.activity.onDialogShown(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        setupViews(null);
    }
    
    public static void updateOkButton(SerialDialog dialog) {
        TextView okButton = dialog.okButton;
        if (null != okButton) {
            okButton.setEnabled(dialog.allPartsFilled());
        }
    }
    
    public static void submitSerialFor(SerialDialog dialog) {
        dialog.submitSerial();
    }
    
    public static TextView getOkButton(SerialDialog dialog) {
        return dialog.okButton;
    }
    
    public static ActionBarActivity getActivity(SerialDialog dialog) {
        return dialog.activity;
    }
    
    public static boolean areAllPartsFilled(SerialDialog dialog) {
        return dialog.allPartsFilled();
    }
    
    public static EditText getPart2Edit(SerialDialog dialog) {
        return dialog.part2Edit;
    }
    
    public static EditText getPart3Edit(SerialDialog dialog) {
        return dialog.part3Edit;
    }
    
    public static EditText getPart4Edit(SerialDialog dialog) {
        return dialog.part4Edit;
    }
    
    public final void submitSerial() {
        // The four parts are joined with hyphens and upper-cased with an English locale, so
        // "ab12cd", "12345", "23456", "34567" become "AB12CD-12345-23456-34567", 24 characters
        // long.
        String serial = (part1Edit.getText() + "-" + part2Edit.getText() + "-" + part3Edit.getText() + "-" + part4Edit.getText()).toUpperCase(Locale.ENGLISH);
        AppUtils.validateSerial(activity, this, serial);
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        
    }
    
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit in any of the four fields, because the dialog is added as a text
        // watcher to all of them.
        if (null != okButton) {
            okButton.setEnabled(allPartsFilled());
        }
    }
    
    /**
     * Builds the whole view tree; a null state means a first build, and a non-null state is a
     * rebuild carrying the previous text, focus and OK state.
     */
    public final void setupViews(RotationState rotationState) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View theme = inflater.inflate(R.layout.dlg_enter_serial_frame, null);
        TextView tv = ((TextView) theme.findViewById(R.id.title));
        tv.setText(R.string.shdd_register);
        okButton = (TextView) theme.findViewById(R.id.ok);
        TextView cancelButton = (TextView) theme.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DismissClickListener(this));
        // On a first build the OK button is wired by ShowListener once the dialog is shown; on a
        // rebuild the dialog is already showing, so the click listener and the saved enabled state
        // are applied directly.
        if (null == rotationState) {
            setOnShowListener(new ShowListener(this));
        } else {
            okButton.setOnClickListener(new ActionClickListener(this));
            okButton.setEnabled(rotationState.isOkEnabled);
        }
        ImageButton qrButton = (ImageButton) theme.findViewById(R.id.qr_code);
        qrButton.setOnClickListener(
                new ScannerClickListener(this, qrButton));
        // The QR button stays in the layout but is hidden when the device has no camera or the
        // scanner reports no support.
        if (0 == Camera.getNumberOfCameras() || !QRCodeScanner.isSupported()) {
            qrButton.setVisibility(View.INVISIBLE);
        }
        // The field layout comes from the brand settings, so the four fields must use the ids
        // part1 to part4.
        View frame = LayoutInflater.from(activity).inflate(BrandSpecs.getInstance().getSerialInputLayout(), null);
        part1Edit = (EditText) frame.findViewById(R.id.part1);
        part1Edit.setNextFocusDownId(R.id.part2);
        part1Edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Part 1 accepts letters in capitals, while parts 2 to 4 take numbers only.
        part1Edit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        part1Edit.setText("");
        part2Edit = (EditText) frame.findViewById(R.id.part2);
        part2Edit.setNextFocusDownId(R.id.part3);
        part2Edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        part2Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        part3Edit = (EditText) frame.findViewById(R.id.part3);
        part3Edit.setNextFocusDownId(R.id.part4);
        part3Edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        part3Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        part4Edit = (EditText) frame.findViewById(R.id.part4);
        part4Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        part4Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The done action on the last field submits only when every part is full.
        part4Edit.setOnEditorActionListener(new SerialEditorActionListener(this));
        part4Edit.addTextChangedListener(this);
        if (null != rotationState) {
            final EditText[] texts = new EditText[]{part1Edit, part2Edit, part3Edit, part4Edit};
            // A rebuild needs exactly one saved state for each of the four fields; otherwise an
            // IllegalStateException is thrown.
            if (null == rotationState.textStates || 0 >= rotationState.textStates.length) {
                throw new IllegalStateException("Cant restore state for edit texts");
            }
            if (0 >= texts.length) {
                throw new IllegalStateException("Cant restore state for edit texts");
            }
            if (rotationState.textStates.length != texts.length) {
                throw new IllegalStateException("Cant restore state for edit texts");
            }
            // States are restored by position, so field i gets textStates[i], and focus goes back
            // to the field that had it.
            for (int i = 0; i < rotationState.textStates.length; i++) {
                texts[i].onRestoreInstanceState(rotationState.textStates[i]);
                if (rotationState.focusedIndex == i) {
                    texts[i].requestFocus();
                }
            }
        }
        // Watchers for parts 1 to 3 are attached only after any saved state has been restored.
        part1Edit.addTextChangedListener(new Part1TextWatcher(this));
        part1Edit.addTextChangedListener(this);
        part2Edit.addTextChangedListener(new Part2TextWatcher(this));
        part2Edit.addTextChangedListener(this);
        part3Edit.addTextChangedListener(new Part3TextWatcher(this));
        part3Edit.addTextChangedListener(this);
        // Anything left in the scroll container is cleared before the field frame is added, so it
        // holds only the new frame.
        ViewGroup contentParent = (ViewGroup) theme.findViewById(R.id.scroll);
        contentParent.removeAllViews();
        contentParent.addView(frame);
        setContentView(theme, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    @Override
    public void saveRotationState(Configuration newConfig) {
        // Takes a snapshot of the current fields and rebuilds the views from it straight away.
        RotationState rotationState = new RotationState(okButton, new EditText[]{part1Edit, part2Edit, part3Edit, part4Edit});
        setupViews(rotationState);
    }
    
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs for every dismissal, whether by the cancel button, the back key or any other path.
        activity.retryIfNotCompleted(this);
    }
    
    public final boolean allPartsFilled() {
        // The required lengths are 6, 5, 5 and 5; one character more or less in any field leaves
        // the OK button disabled.
        return part1Edit.length() == 6 && part2Edit.length() == 5 && part3Edit.length() == 5 && part4Edit.length() == 5;
    }
    
    private class RotationState {
        public final boolean isOkEnabled;
        /**
         * Integer.MIN_VALUE marks that no field had focus, so no index matches during restore.
         */
        public int focusedIndex = Integer.MIN_VALUE;
        public Parcelable[] textStates;
        
        public RotationState(TextView okButton, EditText[] texts) {
            isOkEnabled = okButton.isEnabled();
            // A null or empty array leaves textStates null, which setupViews then rejects.
            if (null != texts && 0 < texts.length) {
                textStates = new Parcelable[texts.length];
                for (int i = 0; i < texts.length; i++) {
                    if (texts[i].isFocused()) {
                        focusedIndex = i;
                    }
                    textStates[i] = texts[i].onSaveInstanceState();
                }
            }
        }
        
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("RotationState{");
            sb.append("isOkEnabled=").append(isOkEnabled);
            sb.append(", focusedIndex=").append(focusedIndex);
            sb.append(", texts=").append(Arrays.toString(textStates));
            sb.append('}');
            return sb.toString();
        }
    }
}
