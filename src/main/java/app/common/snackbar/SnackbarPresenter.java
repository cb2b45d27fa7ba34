package app.common.snackbar;

import android.view.View;
import android.view.animation.TranslateAnimation;

import app.dictionary.widget.Snackbar;

import com.evrivo.widget.SnackbarLayout;

/**
 * Shows a snackbar's layout: it slides up from the bottom of its parent.
 */
public final class SnackbarPresenter {

    public static void showView(Snackbar snackbar) {
        SnackbarLayout layout = getLayout(snackbar);
        TranslateAnimation slideIn = new TranslateAnimation(0, 0, layout.getHeight(), 0);
        slideIn.setDuration(250);
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(slideIn);
    }

    public static SnackbarLayout getLayout(Snackbar snackbar) {
        return (SnackbarLayout) snackbar.view;
    }
}
