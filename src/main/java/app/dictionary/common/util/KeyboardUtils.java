package app.dictionary.common.util;

import android.view.View;

import app.util.AppUtils;

/**
 * Shows and hides the soft keyboard of a text field.
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        AppUtils.hideKeyboard(view);
    }

    public static void showKeyboard(View view) {
        AppUtils.showKeyboard(view);
    }
}
