/*
 * The pen reader settings screen. The host application supplies the theme, layout, title and
 * preference XML by resource index. A ListView with id android.R.id.list is placed inside the
 * layout's content area for the preferences to fill. The activity listens for shared-preference
 * changes and enables or disables the autospace, x-shift and word-accumulator options according to
 * the stored pane mode. The listener is removed in onDestroy.
 */
package com.application.PenReaderInApp;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;

public class PenReaderSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener  {
	public CheckBoxPreference autospaceBox, accumulatorBox;
    public ListPreference xShiftList;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme and window feature are set before super.onCreate so the preference screen is
		// created with them.
		int themeId = ((IParentApplication) getApplication()).getResource(0);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(themeId);
		super.onCreate(savedInstanceState);

		int layoutId = ((IParentApplication) getApplication()).getResource(1);
		int captionId = ((IParentApplication) getApplication()).getResource(19);
		LinearLayout rootLayout = (LinearLayout) View.inflate(this, layoutId, null);
		TextView title = (TextView) rootLayout.findViewById(android.R.id.title);
		title.setText(captionId);

        ListView list=new ListView(this);
        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT) );
        // PreferenceActivity looks for a ListView with this id, so it must be in the content view
        // before addPreferencesFromResource fills it.
        list.setId(android.R.id.list);
		LinearLayout topLayout = (LinearLayout) rootLayout.findViewById(android.R.id.content);
		topLayout.addView(list);
        setContentView(rootLayout);

		addPreferencesFromResource(((IParentApplication) getApplication()).getResource(4));

		// findPreference returns null when the XML lacks a key, which is why every use of these
		// three fields in updateDependentPreferences is null-checked.
		autospaceBox = (CheckBoxPreference) findPreference("use_multyletter_autospace");
		// The activity is registered as a listener so onSharedPreferenceChanged fires for every
		// key written while it lives.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		accumulatorBox = (CheckBoxPreference) findPreference("use_word_accumulator_when_recognize");
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        xShiftList = (ListPreference) findPreference("use_x_shift_when_recognize_int");
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		Preference componentVersion = (Preference) findPreference("penreader_component_about");
		componentVersion.setTitle(Version.versionName);
		
		TypedArray appearance = getTheme().obtainStyledAttributes(themeId, 
				new int[] { android.R.attr.windowBackground,
							android.R.attr.listDivider
		} );
		
		// The window background becomes the list's color, and the theme's divider is applied only
		// if the theme defines one.
		int color = appearance.getColor(0, Color.BLACK);
		Drawable dividerDrawable = appearance.getDrawable(1);
	    
	    getListView().setBackgroundColor(color);
	    // A transparent cache hint keeps the list from painting a solid color over the background
	    // while scrolling.
	    getListView().setCacheColorHint(Color.TRANSPARENT);
	    if (dividerDrawable != null) getListView().setDivider(dividerDrawable);
	    
		appearance.recycle();
	}
	
	@Override
    public void onResume()
    {

        super.onResume();
        // Refreshing here makes the enabled states match the stored mode each time the screen
        // comes to the front.
        updateDependentPreferences();
    }

    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
    	
    	// Every change, whatever its key, re-evaluates all dependent options from the stored mode.
    	updateDependentPreferences();

	}

    
    /**
     * Mode 2 or 4 enables autospace, x-shift and the accumulator. Mode 3 disables all three. Any
     * other mode disables autospace and x-shift and leaves the accumulator enabled.
     */
    private void updateDependentPreferences(){
        // текущий режим ввода
    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PenReaderSettings.this);
    	// The mode defaults to "3" when unset, and the stored value must parse as an integer.
    	String currentMode = sharedPref.getString("pane_content_preference", "3");
    	short mode = (short) (Integer.parseInt(currentMode));
    	
    	// автопробел и сдвиг доступны только в режимах 2 и 4
        if (mode == 4 || mode == 2) {
        	if (autospaceBox != null) autospaceBox.setEnabled(true);
        	if (xShiftList != null)  xShiftList.setEnabled(true);
        } else {
        	if (autospaceBox != null) autospaceBox.setEnabled(false);
        	if (xShiftList != null) xShiftList.setEnabled(false);
        }

    	// в режиме 3 накопитель слов недоступен
        if (accumulatorBox != null && mode == 3) {
        	accumulatorBox.setEnabled(false);
        } else {
        	if (accumulatorBox != null) accumulatorBox.setEnabled(true);
        }

    	
    }
	
	@Override
	public void onDestroy() {
		// The listener is removed before the activity is torn down, so preference writes no longer
		// call back into it.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
}
