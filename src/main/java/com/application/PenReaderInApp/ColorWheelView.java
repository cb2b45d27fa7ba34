/*
 * Draws a hue ring around a filled circle showing the chosen colour, and lets the user pick a hue
 * by touching the ring. Geometry lives in a square of 200 times density, centred at 100 times
 * density; a touch is turned into an angle around that centre, mapped to a fraction of a turn and
 * interpolated across hueColors into selectedColor and indicatorPaint. A touch that begins inside
 * the centre circle is tracked apart and does not change the hue.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public final class ColorWheelView extends View {

    public Paint           hueRingPaint = null;
    public Paint           indicatorPaint = null;
    public float density = 1.0f;

    public final int[] hueColors;

    public int selectedColor;

    public static int lerp(int a, int b, float u) {
        return a + Math.round(u * (b - a));
    }

    /**
     * Maps a fraction 0..1 onto the colour list, clamping the ends and blending each ARGB channel
     * between two neighbouring entries. With seven entries, 0.25 becomes 1.5, so i is 1 and u is
     * 0.5, halfway between cols[1] and cols[2].
     */
    private int colorAt(int[] cols, float hsv) {
        if (hsv <= 0.0f)
            return cols[0];

        if (hsv >= 1.0f)
            return cols[cols.length - 1];

        hsv *= cols.length - 1;
        int i = (int)hsv;
        float u = (hsv) - i;

        int   a = cols[i], b = cols[i + 1];
        return Color.argb(lerp(Color.alpha(a), Color.alpha(b), u),
                          lerp(Color.red(a), Color.red(b), u),
                          lerp(Color.green(a), Color.green(b), u),
                          lerp(Color.blue(a), Color.blue(b), u));
    }

    public ColorWheelView(ColorPickPreferenceDialog dialogInstaince, Context ctx, int currentColor) {
        super(ctx);

        this.density = this.getResources().getDisplayMetrics().density;

        if ((this.density < 0.75) || (this.density > 1.5)) {
            this.density = 1;
        }

        // First and last entries are equal so the sweep ends where it starts and the ring has no
        // seam.
        hueColors = new int[] {
            0xffff0000, 0xffff00ff, 0xff0000ff,
            0xff00ffff, 0xff00ff00, 0xffffff00,
            0xffff0000
        };

        // The gradient is centred at the origin; onDraw translates the canvas to the view centre
        // first so the sweep lines up with the ring.
        Shader s = new SweepGradient(0, 0, hueColors, null);

        hueRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hueRingPaint.setShader(s);
        hueRingPaint.setStyle(Paint.Style.STROKE);
        hueRingPaint.setStrokeWidth(32.0f * this.density);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(currentColor);
        selectedColor = currentColor;
        indicatorPaint.setStrokeWidth(5.0f * this.density);
    }

    public boolean inCenterTouch;
    public boolean lastInCenter;

    @Override
    public final void onDraw(Canvas canvas) {
        // Radius of the stroke's middle line. With density 1 the stroke is 32 wide, so r is 100 -
        // 16 - 6 = 78 and the ring's outer edge sits at 94, inside the 100 half-size.
        float r = (100.0f - hueRingPaint.getStrokeWidth() * 0.5f - 6.0f) * density;

        canvas.translate(100.0f * density, 100.0f * density);
        canvas.drawOval(new RectF(-r, -r, r, r), hueRingPaint);
        canvas.drawCircle(0, 0, 32.0f * density, indicatorPaint);
    }

    @Override
    public final void onMeasure(int w, int h) {
        setMeasuredDimension((int)(100.0f * density * 2), (int)(100.0f * density * 2));
    }

    @Override
    public final boolean onTouchEvent (MotionEvent event) {
        float x, y;
        x = event.getX() - 100.0f * density;
        y = event.getY() - 100.0f * density;

        boolean inCenter = java.lang.Math.sqrt(x * x + y * y) <= 32.0f * density;

        switch(event.getAction()) {
            // A press outside the centre has no break here, so control falls into the move case
            // and the first touch already picks a hue.
            case MotionEvent.ACTION_DOWN: {
                inCenterTouch = inCenter;

                if (inCenter) {
                    lastInCenter = true;
                    invalidate();
                    break;
                }
            }

            case MotionEvent.ACTION_MOVE:
            if (inCenterTouch) {
                if (lastInCenter == inCenter) {
                    break;
                }

                lastInCenter = inCenter;
            } else {
                // atan2 gives -pi..pi, so unit starts in -0.5..0.5; negatives are shifted up, e.g.
                // -pi/2 gives -0.25 and then 0.75.
                float angle = (float) java.lang.Math.atan2(y, x);

               // fraction of a full turn
               float unit = angle / 6.283185f;

               if (unit < 0) {
                   unit += 1;
               }

               indicatorPaint.setColor(colorAt(hueColors, unit));
               selectedColor = colorAt(hueColors, unit);
            }

            invalidate();
            break;

            case MotionEvent.ACTION_UP: {
                if (inCenterTouch) {
                    inCenterTouch = false;

                    invalidate();
                    break;
                }
            }
        }

        return true;
    }
}
