package com.oup.elt.peu4e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.ContainerDialog;

/** The app's dialogs (ContainerDialog fragments) as the user sees and answers them. */
final class Tips {
    static ContainerDialog shown(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        ContainerDialog last = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContainerDialog && f.isAdded()) {
                last = (ContainerDialog) f;
            }
        }
        if (last == null) {
            throw new AssertionError("no dialog is shown");
        }
        return last;
    }

    static String title(Activity a) {
        return ((TextView) shown(a).getDialog().findViewById(R.id.common_dialog_title)).getText().toString();
    }

    static String message(Activity a) {
        return ((TextView) shown(a).getDialog().findViewById(R.id.common_dialog_message)).getText().toString();
    }

    static void ok(Activity a) {
        shown(a).getDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
