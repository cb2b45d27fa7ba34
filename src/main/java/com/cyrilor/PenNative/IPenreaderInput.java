package com.cyrilor.PenNative;

import android.view.MotionEvent;

/** The host of the pen reader: its language, its dictionary, and the events the pen pane hands on. */
public interface IPenreaderInput {

	/** 0: no such word, 1: the word is there. */
	int hasWord(String word);

	/** 0: no word starts so, 1: words start so, 2: only the last one does, 0xFF: not known yet. */
	int hasWordsStartingWith(String word, boolean sortedGeometrically);

	void informListBegsEnd();

	void informPenReaderTranslateDirectionChanged();

	void callPenReaderSettings();

	String getLanguageIsoCode();

	void dispatchTouchEvent(MotionEvent event);

	PenReaderDictData getPenReaderDictData();
}
