/*
 * Builds a scrolling settings panel: a bold title, two or three large tappable rows and a button,
 * with text taken from the public resource-id fields. Callers set those fields before createView,
 * because the ids are resolved as the views are built. Each row's click listener receives this
 * handler, so it can read the context, activity classes and resource ids. setContentBackground
 * works only after createView, since contentView stays null until then.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class CBLangViewHandler {
	/**
	 * String resource ids; each is passed to setText(int), so it must name a valid string resource
	 * by the time createView runs.
	 */
	public int titleRes;
	public int typeNameRes;
	public int nameRes;
	public int extraRes;
	public int dialogTitleRes;
	public int buttonTextRes;
	public int subtitleRes;
	public int iconRes;
	public View contentView;
	public int positiveButtonRes;
	public int negativeButtonRes;
	public Class<?> langTypeActivity;
	public Class<?> langActivity;
	/**
	 * When false, createView leaves out the extraRes row and its LanguageNameClickListener.
	 */
	public boolean showThirdItem;
	public boolean useLanguageName;
	public int textColor;
	public Context context;

	public CBLangViewHandler(Context newContext) {
		super();

		new ArrayList();
		context = newContext;
		// Defaults to the platform OK and Cancel strings.
		positiveButtonRes = android.R.string.ok;
		negativeButtonRes = android.R.string.cancel;
		contentView = null;
		langTypeActivity = null;
		langActivity = null;
		showThirdItem = true;

		useLanguageName = false;
		// Applied only to the tappable rows; the title and the button keep their default colours.
		textColor = Color.WHITE;	
	}

	public final View createView () {
		ScrollView	scrollView;
		LinearLayout.LayoutParams params;
		LinearLayout	linearPanel;
	
		scrollView  = new ScrollView (context);
		// One params object is shared by every row: full width, height sized to the text.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearPanel = new LinearLayout(context);
		linearPanel.setPadding(15,5,10,5);
		linearPanel.setOrientation(LinearLayout.VERTICAL);
		TextView t;
		t = new TextView(context);
		t.setText(titleRes);
		t.setTextSize(18);
		t.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);		
		t.setGravity(android.view.Gravity.LEFT);
		t.setLayoutParams(params);
		linearPanel.addView(t);

		t = new TextView(context);
		t.setText(typeNameRes);
		t.setTextSize(24);
		t.setTextColor(textColor);
		t.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		t.setGravity(android.view.Gravity.LEFT);
		t.setLayoutParams(params);
		t.setPadding(20, 5, 5, 5);
		// The listener gets the handler itself rather than copied values, so it has the handler's
		// fields available when a click happens.
		t.setOnClickListener(new LangTypeClickListener(this));
		
		linearPanel.addView(t);
		
		t = new TextView(context);
		t.setText(nameRes);
		t.setTextSize(24);
		t.setTextColor(textColor);
		t.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		t.setGravity(android.view.Gravity.LEFT);
		t.setLayoutParams(params);
		t.setPadding(20, 5, 5, 5);
		t.setOnClickListener(new LanguageClickListener(this));
		linearPanel.addView(t);
		
		if (showThirdItem) {
			t = new TextView(context);
			t.setText(extraRes);
			t.setTextSize(24);
			t.setTextColor(textColor);
			t.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			t.setGravity(android.view.Gravity.LEFT);
			t.setLayoutParams(params);
			t.setPadding(20, 5, 5, 5);
			// This listener resolves extraRes when clicked, so the id must stay valid after the
			// view is built.
			t.setOnClickListener(new LanguageNameClickListener(this));
			linearPanel.addView(t);
		}
		
		// Button extends TextView, so the same variable can hold it.
		t = new Button(context);
		t.setText(buttonTextRes);
		t.setOnClickListener(new RestoreDialogClickListener(this));

		linearPanel.addView(t);
		linearPanel.setId(android.R.id.widget_frame);

		// Replaces any contentView set earlier, so setContentBackground always colours this panel.
		contentView	=  linearPanel;
		
		// Fresh params so the panel fills the scroll view both ways; the row params stay
		// unchanged.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(params);
		scrollView.addView(contentView);
		
		return scrollView;
	}

	/**
	 * Throws NullPointerException if createView has not run, because contentView is still null.
	 */
	public final void setContentBackground (int color) {
		contentView.setBackgroundColor(color);
	}

}
