package app.common.snackbar;

import app.dictionary.widget.Snackbar;

import com.evrivo.widget.SnackbarLayout;

/**
 * Shows a snackbar once its layout has been laid out in its parent (its size is known then).
 */
public class SnackbarLayoutCallback implements SnackbarLayout.OnLayoutChangeListener {

    public final Snackbar presenter;

    public SnackbarLayoutCallback(Snackbar presenter) {
        this.presenter = presenter;
    }
}
