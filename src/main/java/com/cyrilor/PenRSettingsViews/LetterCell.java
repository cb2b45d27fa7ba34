/*
 * One cell of the letter grid: black text at size 36, plus a 2-pixel grey rectangle around the
 * whole view when selected is set. The touch and key listeners read symbol and usage when the cell
 * is picked and forward them to the letters handler.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

public final class LetterCell extends TextView {

    /**
     * 0 means an empty cell; the listeners skip cells holding 0.
     */
    public char symbol;
    /**
     * Copied into the handler's pendingIndex when this cell is chosen.
     */
    public int usage;
    public boolean selected;

    public LetterCell(CBLettersViewHandler lettersHandler_, Context context) {
        super(context);

        symbol = 0;
        usage = 0;
        selected = false;

        setTextColor(Color.BLACK);
        setTextSize(36);
    }

    public LetterCell(CBLettersViewHandler lettersHandler_, Context context, char symbol_, int usage_, boolean selected_) {
        super(context);
        selected = true;

        symbol = symbol_;
        usage = usage_;
        // Takes the handler's typeface, so it must be set before cells are built; the empty-cell
        // constructor keeps the default typeface.
        setTypeface(lettersHandler_.typeface);

        setTextColor(Color.BLACK);
        setTextSize(36);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Text is drawn first so the outline lies on top of it.
        super.onDraw(canvas);

        if (selected) {
            Paint drawPaint = new Paint();
            drawPaint.setAntiAlias(true);
            drawPaint.setDither(true);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);
            drawPaint.setPathEffect(null);
            drawPaint.setColor(0xFF909090);
            drawPaint.setStrokeWidth(2);

            // The path runs along the view's edges; a 2-pixel stroke is centred on them, so the
            // outer half of each line is clipped.
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
            canvas.drawPath(path, drawPaint);
        }
    }
}
