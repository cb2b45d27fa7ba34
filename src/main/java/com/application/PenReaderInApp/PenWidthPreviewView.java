/*
 * Previews a pen stroke by drawing one round-capped horizontal line across the middle of the view,
 * inset 30 pixels at each end, in the pen colour stored in preferences and at the width last set.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;

public final class PenWidthPreviewView extends View {

	public Paint  paint;
        public int penWidth = 1;
        
	public PenWidthPreviewView(PenWidthPreferenceDialog dialog, Context context) {
		super(context);
		paint  = new Paint();

		
	}
        
        public final void setPenWidth(int width) {
            
            penWidth = width;
            // invalidate schedules onDraw, so the preview redraws with the new width.
            invalidate();
            
        }
	
	@Override
	public final void onDraw(Canvas canvas) {

		super.onDraw(canvas);
                
        	canvas.drawColor(0);
        	
        	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        	// Read on each draw, so a colour saved elsewhere shows at the next redraw; blue when
        	// none is stored.
        	int penColor = sharedPrefs.getInt("pen_color_picker", Color.BLUE);
        	
      	     paint.setColor(penColor);
      	     paint.setStrokeWidth(penWidth);
      	     paint.setStrokeCap(Paint.Cap.ROUND);
      	     paint.setStyle(Paint.Style.STROKE);
      	     
      	     canvas.drawLine(30, getHeight()/2, getWidth()-30, getHeight()/2, paint);
		
		
		 
	}

}
