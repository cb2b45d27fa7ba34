/*
 * Shows the writing variants of one symbol in a copybook language. onCreate applies the host's
 * theme and titled layout and initializes the pen core. It reads the language id and symbol from
 * the launching intent and gives CBVariantsViewHandler the display metrics and resource ids, then
 * builds its view. Pressing Back or Home and saving instance state both call stopAndSaveUsage on
 * the handler. Restoring state rebuilds the view through switchVariant and swaps it into the
 * content container.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenRSettingsViews.CBVariantsViewHandler;

public class PRCopyBookVariant extends Activity {
	public int languageId = 4;
	/**
	 * Always set equal to languageId, both in onCreate and in onRestoreInstanceState.
	 */
	public int selectedId = -1;
	/**
	 * 0 until a symbol is read from the intent or the saved state.
	 */
	public char symbol = 0;
	public View view = null;
	public LinearLayout rootLayout = null;
	public CBVariantsViewHandler handler = new CBVariantsViewHandler(this);
	
	/**
	 * view must be assigned first. The theme's windowBackground is read as a color, black by
	 * default, and applied to it.
	 */
	private void applyWindowBackground(){
        int themeId = ((IParentApplication) getApplication()).getResource(0);
        int windowBackgroundId = themeId;
        TypedArray appearance = getTheme().obtainStyledAttributes(windowBackgroundId, new int[] {
                android.R.attr.windowBackground });
        int windowBackground = appearance.getColor(0, Color.BLACK);
        view.setBackgroundColor(windowBackground);
        appearance.recycle();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int themeId = ((IParentApplication) getApplication()).getResource(0);
		setTheme(themeId);
		int layoutId = ((IParentApplication) getApplication()).getResource(1);
		int captionId = ((IParentApplication) getApplication()).getResource(18);
		rootLayout = (LinearLayout) View.inflate(this, layoutId, null);
		TextView title = (TextView) rootLayout.findViewById(android.R.id.title);
		title.setText(captionId);
		
		this.getResources().getDisplayMetrics();
		
		boolean inAssets = ((IParentApplication) getApplication()).PenReaderDatFileInAssets();
		String appFilesPath = this.getFilesDir().getAbsolutePath();
		PenReaderView.initPenCore(this, appFilesPath, inAssets,
				getPackageResourcePath());
		
		// The activity must be started with extras. Missing keys give 0 for the language id and
		// the char 0 for the symbol.
		Bundle savedBundle = this.getIntent().getExtras();
		languageId = savedBundle.getInt("SAVE_LANGUAGE_ID");
		selectedId = languageId;
		symbol = savedBundle.getChar("SAVE_SYMB_ID");
		
		// получение оценки ширины и высоты дисплея
		DisplayMetrics metrics = new DisplayMetrics();
		// Real display metrics let the handler size the variant view.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		handler.displayMetrics = metrics;

		((IParentApplication)getApplication()).getResource(5);
		handler.heightHint=((IParentApplication)getApplication()).getResource(20);
		handler.titleRes=((IParentApplication)getApplication()).getResource(12);
		handler.hintRes=((IParentApplication)getApplication()).getResource(13);
		handler.pageRes = ((IParentApplication) getApplication()).getResource(14);
		handler.unitRes=((IParentApplication)getApplication()).getResource(15);
		handler.marginRes=((IParentApplication)getApplication()).getResource(16);
		
		handler.closeRes=((IParentApplication)getApplication()).getResource(24);
		
		// The view is built for the selected language and symbol and then painted with the theme
		// background.
		view = handler.createView(selectedId, symbol);
        applyWindowBackground();
		
		LinearLayout topLayout = (LinearLayout) rootLayout.findViewById(android.R.id.content);
		topLayout.addView(view);
		
		setContentView(rootLayout);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// Usage is saved before the default key handling runs, which for Back finishes the
			// activity.
			handler.stopAndSaveUsage();
		}
		return super.onKeyDown(keyCode, event);		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		languageId = savedInstanceState.getInt("SAVE_LANGUAGE_ID");
		symbol = savedInstanceState.getChar("SAVE_SYMB_ID");
		selectedId = languageId;
		
		// The old view is detached before the replacement is added, so a view returned again by
		// switchVariant does not end up added twice.
		if(view.getParent()!=null) {
			LinearLayout topLayout = (LinearLayout) rootLayout.findViewById(android.R.id.content);
			topLayout.removeView(view);
		}
		view = handler.switchVariant(selectedId, symbol);
        applyWindowBackground();
		
		
		LinearLayout topLayout = (LinearLayout) rootLayout.findViewById(android.R.id.content);
		topLayout.addView(view);

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Usage is saved whenever the system saves state, not only when Back or Home is pressed.
		handler.stopAndSaveUsage();
		outState.putInt("SAVE_LANGUAGE_ID", languageId);
		outState.putChar("SAVE_SYMB_ID", symbol);
		super.onSaveInstanceState(outState);
	}
}
