/*
 * A dialog preference that stores an int color. Opening the dialog reads the persisted value into
 * currentColor and shows a ColorWheelView inside a ColorPickScrollView. Pressing the positive
 * button persists the wheel's selectedColor and passes it to the change listener.
 * onSetInitialValue fills currentColor from storage or from the XML default.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickPreferenceDialog extends DialogPreference {
	public Context context;
	public int currentColor, defaultColor;
	public ColorWheelView colorGrid;
	public ColorPickScrollView scrollPanel;
	
	public ColorPickPreferenceDialog(Context cx, AttributeSet attrs)
	{
		super(cx,attrs);
		context=cx;
		defaultColor=0xff0000ff;
		currentColor=0xff0000ff;
	}
	
	@Override
	public void onClick (DialogInterface dialog, int which){
		if (which==DialogInterface.BUTTON_POSITIVE) {
			// Only the positive button commits anything. colorGrid is created in
			// onCreateDialogView, so this relies on the dialog view having been built.
			if (shouldPersist()) persistInt(colorGrid.selectedColor);
			callChangeListener(new Integer(colorGrid.selectedColor));
		}
	}
	
	@Override
	public View onCreateDialogView() {
		
		// When persisting is on, the stored value replaces currentColor, and defaultColor is used
		// if nothing is stored yet.
		if (shouldPersist()) currentColor=this.getPersistedInt(defaultColor);
        colorGrid=new ColorWheelView(this,context,currentColor);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        colorGrid.setLayoutParams(lp);
        parent.addView(colorGrid);
        scrollPanel = new ColorPickScrollView(this,getContext());
        scrollPanel.addView(parent);
        scrollPanel.setVerticalScrollBarEnabled(true);
        return scrollPanel;
    }
	
	@Override
	public void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		// When restoring without persistence the color becomes 0. Otherwise defaultValue is
		// unboxed, so it must be a non-null Integer.
		if (restore) currentColor= shouldPersist() ?this.getPersistedInt(defaultColor) : 0;
		else currentColor = (Integer) defaultValue;
	}

}
