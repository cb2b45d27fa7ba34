/*
 * Opens the activity class in handler.langActivity, passing a language id of 0 and the text of
 * handler.extraRes as extras.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

public final class LanguageNameClickListener implements View.OnClickListener {
	
	public CBLangViewHandler handler;
	
	public LanguageNameClickListener(CBLangViewHandler handler1) {
		super();
		handler = handler1;
	}

	public final void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(handler.context, handler.langActivity);
			intent.putExtra("SAVE_LANGUAGE_ID", 0);
			// The string is looked up at click time, so the current resources and locale apply.
			intent.putExtra("SAVE_LANGUAGE_NAME", handler.context.getResources().getString(handler.extraRes));
			handler.context.startActivity(intent);

	}	
}
