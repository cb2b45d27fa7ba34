/*
 * Shows the letters of one copybook language and keeps the user's filter across recreation.
 * onCreate reads the language id from the launching intent and initializes the pen core. It then
 * gives CBLettersViewHandler a DejaVu Sans typeface, the display metrics and PRCopyBookVariant as
 * its click target, and builds the letter layout. onSaveInstanceState stores the language id and
 * filter text. onRestoreInstanceState uses them to rebuild the layout through updateFilter and
 * swap it into the content container.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenRSettingsViews.CBLettersViewHandler;

public class PRCopyBookLetter extends Activity {
	public int languageId = 4;
	public Context context = this;
	public CBLettersViewHandler handler = new CBLettersViewHandler(this);
	public View view = null;
	public LinearLayout rootLayout = null;

    /**
     * view must already be assigned. The theme's windowBackground is read as a color, black by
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

        boolean inAssets = ((IParentApplication) getApplication()).PenReaderDatFileInAssets();
        String appFilesPath = this.getFilesDir().getAbsolutePath();
        PenReaderView.initPenCore(this, appFilesPath, inAssets,
                getPackageResourcePath());

        // The activity must be started with extras. A missing SAVE_LANGUAGE_ID key yields 0.
        languageId = getIntent().getExtras().getInt("SAVE_LANGUAGE_ID");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int themeId = ((IParentApplication) getApplication()).getResource(0);
		setTheme(themeId);
		
		int layoutId = ((IParentApplication) getApplication())
				.getResource(1);
		int captionId = ((IParentApplication) getApplication())
				.getResource(18);
		rootLayout = (LinearLayout) View.inflate(this, layoutId, null);
		TextView title = (TextView) rootLayout.findViewById(android.R.id.title);
		title.setText(captionId);
		
		this.getResources().getDisplayMetrics();
		
	    // The font must exist in the app's assets under this path.
	    Typeface type=Typeface.createFromAsset(context.getAssets(),"fonts/DejaVuSans.ttf");
		
		((IParentApplication) getApplication()).getResource(5);
		handler.titleRes = ((IParentApplication) getApplication())
				.getResource(11);
		handler.bufferRes = 0;
		handler.cursorRes = 0;

		handler.typeface = type;
		handler.clickTargetClass = PRCopyBookVariant.class;
		// получение оценки ширины и высоты дисплея
		DisplayMetrics metrics = new DisplayMetrics();
		// The display's real metrics are passed to the handler so it can size the letter layout.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		handler.displayMetrics = metrics;
		
		view = handler.createLayout(languageId);
        applyWindowBackground();
		
		int windowBackgroundId = themeId;
		TypedArray appearance = getTheme().obtainStyledAttributes(
				windowBackgroundId, new int[] { android.R.attr.windowBackground });
		int windowBackground = appearance.getColor(0, Color.BLACK);
		// The window background is applied a second time, now directly from themeId.
		view.setBackgroundColor(windowBackground);
		appearance.recycle();
		
		LinearLayout topLayout = (LinearLayout) rootLayout
				.findViewById(android.R.id.content);
		topLayout.addView(view);

		setContentView(rootLayout);	
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		String str = "";
		// The system calls this after onCreate, so view and rootLayout already exist here.
		languageId = savedInstanceState.getInt("SAVE_LANGUAGE_ID");
		// str is null if the saved state has no filter text.
		str = savedInstanceState.getString("SAVE_SEARCH_TEXT_ID");
		
		// The old view is detached before the new one is added. Adding a view that still has a
		// parent throws, which would happen if updateFilter returned the same view object.
		if(view.getParent()!=null) {
			LinearLayout topLayout = (LinearLayout) rootLayout.findViewById(android.R.id.content);
			topLayout.removeView(view);
		}
		
		view = handler.updateFilter(languageId, str);
        applyWindowBackground();
		
		LinearLayout topLayout = (LinearLayout) rootLayout.findViewById(android.R.id.content);
		topLayout.addView(view);

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The filter text and language id saved here are what onRestoreInstanceState reads back to
		// rebuild the filtered list.
		String str = handler.getFilterString();
		outState.putInt("SAVE_LANGUAGE_ID", languageId);
		outState.putString("SAVE_SEARCH_TEXT_ID", str);
		super.onSaveInstanceState(outState);
	}
}
