/*
 * A scroll view for the colour-pick dialog that scrolls only when it is shorter than the dialog's
 * colorGrid; otherwise it hands every touch to colorGrid in the grid's own coordinates.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class ColorPickScrollView extends ScrollView {

    public ColorPickScrollView (ColorPickPreferenceDialog dialogInstance, Context ctx) {
        super(ctx);

        dialog = dialogInstance;
    }

    @Override
    public final boolean onTouchEvent (MotionEvent event) {
        if (this.getHeight() < dialog.colorGrid.getHeight()) {
            return super.onTouchEvent(event);
        }

        // Shifts the event by the grid's left and top so the grid sees coordinates relative to
        // itself.
        event.offsetLocation(-dialog.colorGrid.getLeft(),-dialog.colorGrid.getTop());

        return dialog.colorGrid.onTouchEvent(event);
    }

    public ColorPickPreferenceDialog dialog;
}
