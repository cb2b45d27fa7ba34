package app.dialog2;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Collection;

import app.text.StringUtils;

/**
 * Serializable description of a message dialog: texts, buttons and cancel behaviour.
 */
public class DialogMessages implements Serializable {

    //
    // ~ Members
    // ---------------------------------------------------------------------------------------------------------
    //
    /** Dialog headers types */
    public enum DialogReason {
        HOW_MAKE_CARDS, NO_CARDS_ADDED, CANT_START_QUIZ, EMPTY_FAVOURITES, FORCE_STOP_QUIZ, DELETE_ALL_CARDS
    }

    /** Dialog type<br/> */
    public final DialogReason type;

    /** Main message text<br/> */
    public final CharSequence message;

    /** Additional message text<br/> */
    public CharSequence secondaryMessage;

    /** Dialog buttons list<br/> */
    public Collection<DialogButton> buttons;

    /** Dialog extra numbered messages<br/> */
    public CharSequence[] numerations;

    /** True if dialog can be canceled, false otherwise<br/> */
    public boolean cancelable = true;

    /** Any dialog extra state */
    public Object tag;

    //
    // ~ Public Constructor
    // ---------------------------------------------------------------------------------------------------
    //
    public DialogMessages(DialogReason type, CharSequence message) {
        this.type = type;
        this.message = message;
    }

    //
    // ~ Public Methods
    // ------------------------------------------------------------------------------------------------------
    //
    /** Applies {@code this} to dialog */
    public void applyTo(MessageDialogFragment dialog) {
        Bundle args = new Bundle();
        // Stored under the key that MessageDialogFragment.onCreate reads back. Every field,
        // including message texts, buttons and tag, must hold Serializable values, or writing the
        // saved state fails.
        args.putSerializable("DIALOG_MESSAGES", this);
        // Call this before the dialog is shown, so onCreate finds the arguments.
        dialog.setArguments(args);
    }

    //
    // ~ Inner Definitions
    // -------------------------------------------------------------------------------------------------------
    //
    public static class DialogButton implements Serializable {

        //
        // ~ Members
        // -----------------------------------------------------------------------------------------------------
        //
        public final int type;
        public final CharSequence text;

        //
        // ~ Public Constructor
        // -------------------------------------------------------------------------------------------------
        //
        public DialogButton(int type, CharSequence text) {
            // MessageDialogFragment maps type 250 to the OK button view and 251 to the No button
            // view.
            this.type = type;
            this.text = text;
        }

        //
        // ~ Public Methods
        // ----------------------------------------------------------------------------------------------------
        //
        @Override
        public String toString() {
            // This text appears in the exception thrown when no button view matches a button.
            return StringUtils.newBuilder("Btn{type=").append(type).append(", text=").append((Object) text).append('}')
                    .toString();
        }
    }
}
