/*
 * Runs whenever the preview dialog closes, whether by button, back key or outside touch. It
 * cancels and forgets the owner's repeating timer.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.DialogInterface;

public final class TimerDismissListener implements DialogInterface.OnDismissListener {

    public TimerDismissListener(VariantViewClickListener clickListener_) {
        clickListener = clickListener_;
    }

    public VariantViewClickListener clickListener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogDismissClickListener may already have cancelled and cleared the timer, hence the
        // null check.
        if (clickListener.variantView.owner.usageTimer != null) {
            clickListener.variantView.owner.usageTimer.cancel();
            clickListener.variantView.owner.usageTimer = null;
        }
    }
}
