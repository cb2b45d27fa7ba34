/*
 * Copies the view-relative x and y of a MotionEvent, with handled starting false.
 */
package com.cyrilor.PenNative;

import android.view.MotionEvent;

public class TouchEventWrapper {
    public float x;
    public float y;
    public boolean handled;
    
    public TouchEventWrapper(MotionEvent event) {
        handled = false;
        x = 0.0f;
        y = 0.0f;
        x = event.getX();
        y = event.getY();
    }
}
