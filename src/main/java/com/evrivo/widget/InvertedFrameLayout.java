/*
 * A FrameLayout that draws every child mirrored left to right by rotating it 180 degrees about its
 * vertical centre axis. Each constructor turns off child and padding clipping so the transformed
 * drawing is not cut off. It also enables static transformations, so that the framework asks
 * getChildStaticTransformation for each child's matrix while drawing.
 */
package com.evrivo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class InvertedFrameLayout extends FrameLayout {

    public InvertedFrameLayout(Context context) {
        super(context);

        setClipChildren(false);
        setClipToPadding(false);

        setChildrenDrawingOrderEnabled(true);
        setStaticTransformationsEnabled(true);
    }

    public InvertedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClipChildren(false);
        setClipToPadding(false);

        setChildrenDrawingOrderEnabled(true);
        setStaticTransformationsEnabled(true);
    }

    public InvertedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClipChildren(false);
        setClipToPadding(false);

        setChildrenDrawingOrderEnabled(true);
        setStaticTransformationsEnabled(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InvertedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setClipChildren(false);
        setClipToPadding(false);

        setChildrenDrawingOrderEnabled(true);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public boolean getChildStaticTransformation(View child, Transformation t) {

        // Reset first so no transform left from an earlier use of this object carries over.
        t.getMatrix().reset();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        float centerX = child.getWidth() / 2.0f;
        float centerY = child.getHeight() / 2.0f;

        // A new Camera on each call; rotating it 180 degrees about the Y axis yields a matrix that
        // flips x about the origin.
        Camera camera = new Camera();
        Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateY(180.0f);
        camera.getMatrix(matrix);
        camera.restore();

        // The two translations move the flip's pivot from the child's top-left corner to its
        // centre: for a 200-pixel-wide child, x 0 maps to 200 and x 200 to 0, so it stays within
        // its own bounds.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        t.getMatrix().set(matrix);

        // Returning true tells the framework to apply this transformation to the child.
        return true;
    }
}
