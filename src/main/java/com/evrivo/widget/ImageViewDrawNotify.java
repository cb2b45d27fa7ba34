/*
 * An ImageView that runs a registered listener once, right after the first draw that follows
 * registration, then drops it so later draws call nothing. Registering again arms it for the next
 * draw, and the listener runs on the thread that draws the view.
 */
package com.evrivo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewDrawNotify extends ImageView {

    public OnDrawOnceListener drawCallback;

    public ImageViewDrawNotify(Context context) {
        super(context);
    }

    public ImageViewDrawNotify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewDrawNotify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageViewDrawNotify(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared after the call, so a listener that registers itself again inside onDrawOnce is
        // discarded.
        if (null != drawCallback) {
            drawCallback.onDrawOnce();
            drawCallback = null;
        }
    }

    public void setOnDrawOnceCallback(OnDrawOnceListener callback) {
        this.drawCallback = callback;
    }

    public interface OnDrawOnceListener {
        public void onDrawOnce();
    }
}
