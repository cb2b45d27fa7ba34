/*
 * Integer preference edited in a dialog with a SeekBar ranging from 0 to 29 and a
 * PenWidthPreviewView above it that redraws on every change. onCreateDialogView builds the layout
 * and loads the persisted value, with 11 as the default. Only the positive button persists
 * progress and notifies change listeners, so cancelling leaves the stored value as it was.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class PenWidthPreferenceDialog extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    public Context context;
    public SeekBar seekBar;
    /**
     * Holds the pending value; it changes only on user drags or setProgress, so programmatic
     * SeekBar updates do not overwrite it.
     */
    public int progress = 0;
    public int defaultProgress;
    public int maxProgress;	
    public PenWidthPreviewView previewView;
    
    
    public PenWidthPreferenceDialog(Context context, AttributeSet attrs){
            super(context, attrs);
            this.context = context;
            defaultProgress = 11;
            maxProgress = 29;
    }    

    public int getMax(){
            return maxProgress;     
    }

    public int getProgress(){
        return progress;
    }
    
    @Override
    public void onBindDialogView(View v) {
            super.onBindDialogView(v);
            seekBar.setMax(maxProgress);
            seekBar.setProgress(progress);
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (shouldPersist())
                            persistInt(progress);
                    callChangeListener(new Integer(progress));
            }
            
    }
   

    @Override
    public View onCreateDialogView() {
    	final int padding = 6; 
    	
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        previewView = new PenWidthPreviewView(this, context);
        
        // The preview is maxProgress + 12 = 41 pixels tall, leaving room above and below the
        // widest stroke.
        params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        maxProgress + 12);                
        layout.addView(previewView, params);
        
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
       
        // When persistence is off, progress keeps whatever onSetInitialValue or setProgress gave
        // it.
        if (shouldPersist())
            progress = getPersistedInt(defaultProgress);
           
        seekBar.setMax(maxProgress);
        seekBar.setProgress(progress);
        previewView.setPenWidth(progress);       
        
        return layout;
    }
    
    @Override
    public void onProgressChanged(SeekBar seek, int newProgress, boolean fromUser) {
    	previewView.setPenWidth(newProgress);
    	// The preview follows every change, but only a user drag updates the value that OK will
    	// save.
    	if (fromUser) progress = newProgress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {}
    @Override
    public void onStopTrackingTouch(SeekBar seek) {}
    
    public void setMax(int max) { maxProgress = max; }

    public void setProgress(int prog) { 
    	progress= prog; 
    	if (seekBar != null)
    		seekBar.setProgress(progress);
    }
    
    @Override
    public void onSetInitialValue(boolean restore, Object defaultValue) {
            super.onSetInitialValue(restore, defaultValue);
            if (restore)
                 progress = shouldPersist() ? getPersistedInt(defaultProgress) : 0;
            else                         
                 progress = (Integer)defaultValue;
            
    }
}
