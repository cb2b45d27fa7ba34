/*
 * Closes the trajectory preview dialog when the enlarged cell inside it is tapped. It also cancels
 * and clears the owner's repeating timer if one is running, then drops the owner's reference to
 * the dialog.
 */
package com.cyrilor.PenRSettingsViews;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public DialogDismissClickListener(VariantViewClickListener clickedView_) {
        clickedView = clickedView_;
    }

    public VariantViewClickListener clickedView;

    @Override
    public void onClick(View v) {
        clickedView.variantView.owner.dialog.dismiss();
        // TimerDismissListener also cancels and nulls this same timer when the dialog closes, so
        // it may already be gone.
        if (clickedView.variantView.owner.usageTimer != null) {
            clickedView.variantView.owner.usageTimer.cancel();
            clickedView.variantView.owner.usageTimer = null;
        }
        clickedView.variantView.owner.dialog = null;
    }
}
