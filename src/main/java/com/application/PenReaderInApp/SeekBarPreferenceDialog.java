/*
 * Integer preference edited in a dialog with a SeekBar from 0 to 100 and a large label above it
 * showing the value as 3 * progress / 100 followed by a unit suffix. For example, 10 shows "0.3s",
 * 50 shows "1.5s" and 100 shows "3.0s". The constructor picks the suffix, onCreateDialogView loads
 * the persisted value with 10 as the default, and only the positive button persists progress and
 * notifies change listeners.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreferenceDialog extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
        public Context context;
        public SeekBar seekBar;
        public TextView valueLabel;
        public int progress = 0;
        public int defaultValue;
        public int maxProgress;
        public String unitSuffix;
        /**
         * Looks for an attribute named name_seconds, ignoring case, and stops at the first match.
         * When that attribute is a resource reference, its string becomes the unit suffix. A
         * literal value gives resource id 0, which keeps the default "s".
         */
        public SeekBarPreferenceDialog(Context context, AttributeSet attrs){
                super(context, attrs);
                this.context = context;
                unitSuffix = "s";
                
                int id = 0;
                CharSequence title = getTitle();
                for (int i = 0; i < attrs.getAttributeCount(); ++i) {
                	if (attrs.getAttributeName(i).equalsIgnoreCase("name_seconds")) {
                		id  = attrs.getAttributeResourceValue(i, 0);
                		if (id !=0) {
                			unitSuffix =  this.context.getResources().getString(id);
                		}
                		break;
                	}
                }
                // Integer division gives 10, which the label shows as "0.3s".
                defaultValue = 30/3;
                maxProgress = 100;
        }    
        
        public int getMax(){
                return maxProgress;     
        }

        public int getProgress(){
            return progress;
        }
        
        /**
         * The dialog view is created before binding, so seekBar is set by the time this runs.
         */
        @Override
        public void onBindDialogView(View v) {
                super.onBindDialogView(v);
                seekBar.setMax(maxProgress);
                seekBar.setProgress(progress);          
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
                // Cancelling or dismissing skips both the save and the listener call.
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

            valueLabel = new TextView(context);
            valueLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            // Size 32 is in scaled pixels, the TextView default unit.
            valueLabel.setTextSize(32);
           
            
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);                
            layout.addView(valueLabel, params);

            
            seekBar = new SeekBar(context);
            seekBar.setOnSeekBarChangeListener(this);
            layout.addView(seekBar, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
           
            // When persistence is off, progress keeps whatever onSetInitialValue or setProgress
            // gave it.
            if (shouldPersist())
                progress = getPersistedInt(defaultValue);
               
            seekBar.setMax(maxProgress);
            seekBar.setProgress(progress);
                
            // The float conversion keeps fractions: progress 25 gives 75 / 100 = 0.75, shown as
            // "0.75s". With a null suffix, only the number is shown.
            String t = String.valueOf(3 * (float)progress / 100);
            valueLabel.setText(unitSuffix != null ? t.concat(unitSuffix) : t);       
            
            return layout;
        }
        
        @Override
        public void onProgressChanged(SeekBar seek, int newProgress, boolean fromUser) {
                
        		// The label follows every change, including programmatic ones.
        		String t = String.valueOf((3 * (float)newProgress / 100));
                valueLabel.setText(unitSuffix != null ? t.concat(unitSuffix) : t);
                // Only a user drag updates the value that OK will save.
                if (fromUser) progress = newProgress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) {}
        @Override
        public void onStopTrackingTouch(SeekBar seek) {}
        
        public void setMax(int max) { maxProgress = max; }

        /**
         * Before the dialog is built, seekBar is null, so only the field changes;
         * onCreateDialogView may later replace it with the persisted value.
         */
        public void setProgress(int prog) { 
        	progress= prog; 
        	if (seekBar != null)
        		seekBar.setProgress(progress);
        }
        
        @Override
        public void onSetInitialValue(boolean restore, Object defaultValue) {
                // The parameter defaultValue shadows the field. The field's 10 is the fallback for
                // a missing persisted value, and the parameter, which must be an Integer, is used
                // when not restoring. A non-persisting preference starts from 0 on restore.
                super.onSetInitialValue(restore, defaultValue);
                if (restore)
                     progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
                else                         
                     progress = (Integer)defaultValue;
                
        }
    }
