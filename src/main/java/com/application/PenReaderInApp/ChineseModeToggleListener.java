/*
 * Toggles the view between Chinese and Chinese Pinyin input on each click; any other current
 * language is left as is, but the language button is still refreshed and the dictionary reloaded.
 */
package com.application.PenReaderInApp;

import android.view.View;

import com.cyrilor.PenNative.HardcodedConstants.crmLanguage;

public final class ChineseModeToggleListener implements View.OnClickListener {
	public PenReaderView  view;
	
	public ChineseModeToggleListener(PenReaderView rview) {
		super();
		
		view = rview;
	}
	
	@Override
	public final void onClick(View some_view) {

		// The else-if keeps the second branch from undoing the first within one click.
		if (PenReaderView.getCurrentLanguage(view) == crmLanguage.crmLanguageChinese.getCode()) {
			PenReaderView.setCurrentLanguage(view, crmLanguage.crmLanguageChinesePinyin.getCode());
		} else if (PenReaderView.getCurrentLanguage(view) == crmLanguage.crmLanguageChinesePinyin.getCode()) {
			PenReaderView.setCurrentLanguage(view, crmLanguage.crmLanguageChinese.getCode());
		}
		view.updateLanguageButton();
		PenReaderView.reloadDictionary(view);
	}
}
