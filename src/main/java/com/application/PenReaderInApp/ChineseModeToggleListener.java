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

		if (PenReaderView.readLanguage(view) == HardcodedConstants$crmLanguage.crmLanguageChinese.getCode()) {
			PenReaderView.setLanguage(view, HardcodedConstants$crmLanguage.crmLanguageChinesePinyin.getCode());
		} else if (PenReaderView.readLanguage(view) == HardcodedConstants$crmLanguage.crmLanguageChinesePinyin.getCode()) {
			PenReaderView.setLanguage(view, HardcodedConstants$crmLanguage.crmLanguageChinese.getCode());
		}
		view.updateLanguageButton();
		PenReaderView.loadDictionaryFor(view);
	}
}
