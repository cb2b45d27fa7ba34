/*
 * Opens the language activity or the language-type activity, depending on the handler's
 * useLanguageName flag when the row is tapped. Both paths pass the text of nameRes.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Intent;
import android.view.View;

public final class LanguageClickListener implements View.OnClickListener {
	
	public CBLangViewHandler handler;
	
	public LanguageClickListener(CBLangViewHandler handler1) {
		super();
		handler = handler1;
	}

	public final void onClick(View v) {
		// With useLanguageName true the intent carries id 2 and the SAVE_LANGUAGE_NAME key;
		// otherwise it carries id 1 and the SAVE_LANG_TYPE_NAME key.
		if (handler.useLanguageName) {
			Intent intent = new Intent();
			intent.setClass(handler.context, handler.langActivity);
			intent.putExtra("SAVE_LANGUAGE_ID", 2);
			intent.putExtra("SAVE_LANGUAGE_NAME", handler.context.getResources().getString(handler.nameRes));

			handler.context.startActivity(intent);
		}
		else {
			Intent intent = new Intent();
			intent.setClass(handler.context, handler.langTypeActivity);
			intent.putExtra("SAVE_LANGUAGE_ID", 1);
			intent.putExtra("SAVE_LANG_TYPE_NAME", handler.context.getResources().getString(handler.nameRes));

			handler.context.startActivity(intent);
		}
	}	
}
