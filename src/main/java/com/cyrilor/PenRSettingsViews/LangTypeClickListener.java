/*
 * Opens the language-type activity set on the handler, passing an id of 0 and the text of
 * typeNameRes as SAVE_LANG_TYPE_NAME.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

public final class LangTypeClickListener implements View.OnClickListener {
	
	public CBLangViewHandler handler;
	
	public LangTypeClickListener(CBLangViewHandler handler1) {
		super();
		handler = handler1;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		// The handler's langTypeActivity is null by default, so it must be set before the row is
		// tapped.
		intent.setClass(handler.context, handler.langTypeActivity);
		intent.putExtra("SAVE_LANGUAGE_ID", 0);
		intent.putExtra("SAVE_LANG_TYPE_NAME", handler.context.getResources().getString(handler.typeNameRes));

		handler.context.startActivity(intent);
		
	}	
}
