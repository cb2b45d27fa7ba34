/*
 * Opens an enlarged replay of a clicked trajectory cell. It first stops any earlier timer and
 * closes any open preview. It then starts a daemon Timer running VariantAnimationTask at once and
 * every 100 ms, and records the cell's grid position on the owner. It shows a dialog holding a
 * fresh VariantTrajectoryView copy, stored as owner.selectedCell and sized contentWidth by
 * contentWidth. Tapping the copy closes the dialog through DialogDismissClickListener, and any
 * close cancels the timer through TimerDismissListener.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;

public final class VariantViewClickListener implements View.OnClickListener {

    public final VariantTrajectoryView variantView;

    public VariantViewClickListener(VariantTrajectoryView variantView_) {
        variantView = variantView_;
    }

    @Override
    public void onClick(View v) {
        // Cleanup runs only when an earlier click left a timer and non-negative grid indices on
        // the owner.
        if (variantView.owner.usageTimer != null &&
            variantView.owner.selectedIndex >= 0 &&
            variantView.owner.pendingIndex >= 0) {
            variantView.owner.usageTimer.cancel();
            // The empty synchronized block waits until any thread holding owner.lock, such as a
            // path rebuild, has released it.
            synchronized (variantView.owner.lock) {
            }
            if (variantView.owner.dialog != null && variantView.owner.dialog.isShowing()) {
                variantView.owner.dialog.dismiss();
                variantView.owner.dialog = null;
            }
        }

        // Timer(true) runs on a daemon thread, so it does not keep the process alive.
        variantView.owner.usageTimer = new Timer(true);

        VariantAnimationTask utask = new VariantAnimationTask(variantView);
        final long _delay = 0;
        final long _period = 100;

        variantView.owner.usageTimer.schedule(utask, _delay, _period);

        // Cleared to non-negative values here, these make the next click run the cleanup above.
        variantView.owner.selectedIndex = variantView.startY;
        variantView.owner.pendingIndex = variantView.startX;

        AlertDialog.Builder builder = new AlertDialog.Builder(variantView.owner.context);

        builder.setIcon(variantView.owner.heightHint);

        // A copy is built because a view can have only one parent; adding the grid cell itself to
        // the dialog would fail.
        VariantTrajectoryView clickedCell = (VariantTrajectoryView) v;

        variantView.owner.selectedCell = new VariantTrajectoryView(variantView.owner,
                                                                   clickedCell.context,
                                                                   clickedCell.trajectory,
                                                                   clickedCell.startY,
                                                                   clickedCell.startX,
                                                                   false);
        variantView.owner.selectedCell.setOnClickListener(new DialogDismissClickListener(this));

        LinearLayout container = new LinearLayout(variantView.owner.context);
        container.setOrientation(LinearLayout.VERTICAL);

        // Without a long-click listener, the copy cannot open the usage dialog.
        variantView.owner.selectedCell.setOnLongClickListener(null);

        // The replay cursor starts at stroke 0, point 1, which buildPaths(false) advances on each
        // refresh.
        variantView.owner.selectedCell.offset = 1;
        variantView.owner.selectedCell.segment = 0;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(variantView.owner.contentWidth,
                                                                               variantView.owner.contentWidth);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        variantView.owner.selectedCell.setLayoutParams(layoutParams);

        container.addView(variantView.owner.selectedCell);

        builder.setView(container);

        variantView.owner.dialog = builder.create();

        variantView.owner.dialog.show();
        // Set after show; setOnDismissListener replaces any earlier listener, so
        // TimerDismissListener is the one that runs on close.
        variantView.owner.dialog.setCanceledOnTouchOutside(true);
        variantView.owner.dialog.setOnDismissListener(new TimerDismissListener(this));
    }
}
