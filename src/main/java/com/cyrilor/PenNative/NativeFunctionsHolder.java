package com.cyrilor.PenNative;

/**
 * The natives of the handwriting recogniser (libpenreader.so): panes of strokes (0 the input pane, 1 the preview),
 * the word being written (prefix before the cursor, suffix after it), the languages' charsets and the letter variants
 * of the copy-book.
 */
public class NativeFunctionsHolder {

	static {
		System.loadLibrary("penreader");
	}

	public static native void crInit(String dataPath, String userDataDir, long offset, long length,
			String[] crDataLength, int[] errorcode, short pane);

	public static native int crGetPRcodeForISO2(char first, char second);

	public static native int crIsCharsetPresentInDat(int language);

	public static native int crGetCharset(int type, int language, char[] charset);

	public static native void crSetActiveCharSets(char[] languages, char[] dictPath, long offset, long length,
			char[] charSets, char[] charStops, int delay);

	public static native long crAddStroke(long[][] strokes, int strokeCount, int cursorStart, int cursorEnd,
			short paneContent, short pane);

	public static native long crRecognize(char[] result, MegaGraphResult graph, int delay,
			PrefixListManager prefixListManager, recognizeInPositionsResult[] positions,
			RecognizeParameters parameters, short pane);

	public static native int crClearPane(short pane);

	public static native void crStopRecognition(short pane);

	public static native void crQuickCore();

	public static native void crMakeRevertAccumulation();

	public static native int crSetPrefixWord(char[] prefix, short spaceFlag, short isSurelyInWordBeg, short pane);

	public static native int crSetSuffixWord(char[] suffix);

	public static native int crAddLastSymbolToWordBegs(char symbol, short keepBestAccumulated);

	public static native char[] crGetBestWord();

	public static native char[] crGetBestSuffix();

	public static native void crDumpPane(long[][] paneData, String filename);

	public static native long GetPreviewStrokesParameters(PreviewCorrections corrections, short pane);

	public static native void GetVariantsTrajectories(VariantTrajectoriesContainer container, char symbol, int language);

	public static native void SetVariantsUsage(byte[] usage, char symbol, int language);

	public static native void RestoreVariantsUsage();
}
