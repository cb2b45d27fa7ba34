package com.cyrilor.PenRSettingsViews;

/** The letters screen's owner, as the letter grid's callbacks reach it. */
public class LettersCallback {
	public final CBLettersViewHandler lettersHandler;

	public LettersCallback(CBLettersViewHandler lettersHandler) {
		this.lettersHandler = lettersHandler;
	}
}
