/*
 * Long-click handler that opens the usage dialog for its trajectory view and returns true,
 * consuming the event so no ordinary click follows.
 */
package com.cyrilor.PenRSettingsViews;

import android.view.View;

public final class VariantViewLongClickListener implements View.OnLongClickListener {

    public VariantViewLongClickListener(VariantTrajectoryView variantView_) {
        variantView = variantView_;
    }

    public VariantTrajectoryView variantView;

    @Override
    public boolean onLongClick(View v) {
        VariantTrajectoryView.showChoiceDialog(variantView);
        return true;
    }
}
