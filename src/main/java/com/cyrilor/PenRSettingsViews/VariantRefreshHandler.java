/*
 * On message 1111, advances the owner's selectedCell one drawing step. buildPaths(false) extends
 * the partial paths under the owner's lock. When it reports that the last stroke is done, segment
 * and offset are reset so the next message starts again from the first stroke. postInvalidate then
 * schedules a redraw from any thread.
 */
package com.cyrilor.PenRSettingsViews;

import android.os.Handler;
import android.os.Message;

public final class VariantRefreshHandler extends Handler {

    public CBVariantsViewHandler variantsHandler;

    public VariantRefreshHandler(CBVariantsViewHandler variantsHandler_) {
        super();

        variantsHandler = variantsHandler_;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        if (what == 1111 && variantsHandler.selectedCell != null) {
            // onDraw reads paths under the same lock, so the array is not replaced while it is
            // drawn.
            synchronized (variantsHandler.lock) {
                boolean done = variantsHandler.selectedCell.buildPaths(false);
                if (!done) {
                    variantsHandler.selectedCell.offset = 1;
                    variantsHandler.selectedCell.segment = 0;
                }
                variantsHandler.selectedCell.postInvalidate();
            }
        }

        super.handleMessage(msg);
    }
}
