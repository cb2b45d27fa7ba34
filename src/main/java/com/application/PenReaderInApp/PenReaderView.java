/*
 * Hosts a handwriting InputView next to a strip of image buttons and ties recognition to an
 * external EditText. The constructor starts the native recognizer through initPenCore, builds the
 * layout for either a bottom strip or a right-hand column, registers a preference listener and
 * applies the stored settings. Once setExternalEditText is called, updateSuggestionState sends the
 * text before the cursor to InputView as a prefix and the first word after it as a suffix.
 * Recognized output comes back through appendRecognized or replaceSelectedText, which rewrite the
 * EditText and record committedText. CheckContext maps the host's language to a recognizer code
 * and calls loadDictionary when that code changes.
 */
package com.application.PenReaderInApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrilor.PenNative.HardcodedConstants;
import com.cyrilor.PenNative.IPenreaderInput;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PenReaderDictData;
import com.cyrilor.PenNative.PenReaderSupportedLangsClass;
import com.cyrilor.PenNative.PrefixListManager;

import java.io.IOException;

public class PenReaderView extends RelativeLayout {
	public InputView inputView;
	public PenReaderView self = this;
	public Context context;
	
	/*
	 * This is current EditText
	 */
	public EditText editText;
	/**
	 * Text last pushed to InputView as the prefix or written by recognition; updateSuggestionState
	 * resends the prefix only when the text before the cursor differs from it, and null forces a
	 * resend.
	 */
	public String committedText;
	
	public ImageButton actionButton;
	public ImageButton settingsButton;
	public Button languageButton;
	/**
	 * Holds the InputView's preview view, taken right after InputView is created.
	 */
	public View clearLayout;
	
	/*
	 * Current recognition language
	 */
	public char currentLanguage = 0;
	
	/*
	 * If this flag is true - no changes should be listened
	 */
	public boolean suppressTextUpdate = false;
	/**
	 * Extra characters last passed to the native recognizer by loadDictionary; they depend on the
	 * current language.
	 */
	public char [] activeCharSets = null;
	/**
	 * Passed to native code in place of a file path when recognizer or dictionary data is read
	 * from an asset range inside the package.
	 */
	public String packagePath = null;
	public boolean usePprsmAssets = false;	
	/**
	 * Text after the selection end, captured by updateSuggestionState; appendRecognized appends it
	 * after the recognized text so that text survives the rewrite.
	 */
	public String textAfterCursor = null;
	
	/*
	 * Prefixes list manager
	 */
	public PrefixListManager prefixListManager = new PrefixListManager();
	
	/*
	 * Parent input controller
	 */
	public IPenreaderInput penReaderInput;
	
	/*
	 * View's id
	 */
	public static int inputViewId = 11;
		
	/**
	 * onWindowVisibilityChanged synchronizes on this object to remove pendingRunnable; getLock
	 * hands the same object to other code.
	 */
	public Object lock = new Object();
	public Runnable pendingRunnable = new PenReaderRefreshTask(this);
	/**
	 * Receives the messages posted by scheduleBackgroundUpdate and scheduleLayoutUpdate and is the
	 * handler pendingRunnable is removed from.
	 */
	public Handler messageHandler = new CursorVisibilityHandler(this);
	
	/**
	 * These static helpers expose fields and the private loadDictionary, through reloadDictionary,
	 * to any code that holds a PenReaderView reference.
	 */
	public static void informDirectionChanged(PenReaderView view) {
		view.penReaderInput.informPenReaderTranslateDirectionChanged();
	}
	
	public static Object getLock(PenReaderView view) {
		return view.lock;
	}
	
	public static void setCurrentLanguage(PenReaderView view, char language) {
		view.currentLanguage = language;
	}
	
	public static void setSuppressTextUpdate(PenReaderView view, boolean suppress) {
		view.suppressTextUpdate = suppress;
	}
	
	public static EditText getEditText(PenReaderView view) {
		return view.editText;
	}
	
	public static InputView getInputView(PenReaderView view) {
		return view.inputView;
	}
	
	public static Runnable getPendingRunnable(PenReaderView view) {
		return view.pendingRunnable;
	}
	
	public static char getCurrentLanguage(PenReaderView view) {
		return view.currentLanguage;
	}
	
	public static void reloadDictionary(PenReaderView view) {
		view.loadDictionary();
	}
	
	/**
	 * crDataLength and errorcode are one-element out-parameters for crInit, and their results are
	 * not read here. In the asset branch, openFd gives the start offset and length of pprsm.dt
	 * inside the package file. That range goes to native code together with packagePath, where the
	 * plain branch passes -1 for both. openFd works only for assets stored uncompressed. If the
	 * asset is missing, the exception is logged and crInit is not called at all.
	 */
	public static void initPenCore(Context context, String userDataDir,boolean usePprsmAssets, String packagePath) {			
		String crDataLength[] = new String[1];
		int errorcode[] = new int[1];
		if (!usePprsmAssets) {
			NativeFunctionsHolder.crInit(userDataDir, context.getFilesDir().getAbsolutePath(), -1, -1, crDataLength, errorcode, (short)0);	    	
		}else {
			AssetFileDescriptor assetsAfd;
			try {
				assetsAfd = context.getAssets().openFd("pprsm.dt");
				long offset = assetsAfd.getStartOffset();
				long length = assetsAfd.getLength();
				NativeFunctionsHolder.crInit(packagePath, context.getFilesDir().getAbsolutePath(), offset, length, crDataLength, errorcode, (short)0);			
			} catch (IOException e) {	
				e.printStackTrace();
				Log.i("PenReader","no pprsm.dt in assets");				
			}				
		}
    }
		
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		synchronized(lock) {
			messageHandler.removeCallbacks(pendingRunnable);
		}
	}
	
	
	/**
	 * btPanel selects a horizontal strip along the bottom of the input view or a vertical column
	 * on its right. actionBtnImage, when non-zero, is applied to spaceButton.
	 */
	public PenReaderView(Context context,
			IPenreaderInput penreaderInput, String userDataDir, boolean usePprsmAssets, String packagePath, boolean btPanel, int actionBtnImage, int delBtnImage) {
		super(context);		
		this.context = context;		
		this.penReaderInput = penreaderInput;
		this.prefixListManager.setListener(penreaderInput);
		this.packagePath = packagePath;
		this.usePprsmAssets = usePprsmAssets;
       
        // With no user directory given, the app's files directory serves as both directories
        // passed to crInit.
        if (userDataDir == null)
        	userDataDir = context.getFilesDir().getAbsolutePath();
        
        initPenCore(context, userDataDir, usePprsmAssets, this.packagePath);
		
		RelativeLayout.LayoutParams linear = new RelativeLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,
				 LayoutParams.MATCH_PARENT);
		
		RelativeLayout.LayoutParams btnLayout;
		inputView = new InputView(context, this, prefixListManager);
		// The fixed id lets the ALIGN_BOTTOM, ALIGN_RIGHT and ALIGN_TOP rules below refer to the
		// input view.
		inputView.setId(inputViewId);
		clearLayout = inputView.getPreviewView();
		this.addView(inputView, linear);
		// Panel mode uses a full-width, wrap-height strip aligned to the input view's bottom;
		// otherwise it is a wrap-width, full-height column aligned to its right edge.
		if (btPanel) {		
			btnLayout =	new RelativeLayout.LayoutParams(			 
				LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			btnLayout.addRule(RelativeLayout.ALIGN_BOTTOM, inputViewId);
		}else {
			btnLayout =	new RelativeLayout.LayoutParams(			 
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			btnLayout.addRule(RelativeLayout.ALIGN_RIGHT, inputViewId);
		}
		/*
		 * Add buttons
		 */
		Drawable comitBtnBack = context.getResources().getDrawable(android.R.drawable.btn_default);
		Drawable switchLangBtnBack = context.getResources().getDrawable(android.R.drawable.btn_default);
		Drawable actionBtnBack = context.getResources().getDrawable(android.R.drawable.btn_default);
		Drawable spaceBtnBack = context.getResources().getDrawable(android.R.drawable.btn_default);
		Drawable delBtnBack = context.getResources().getDrawable(android.R.drawable.btn_default);
		Drawable settingsBtnBack = context.getResources().getDrawable(android.R.drawable.btn_default);
						
		this.comitButton = new ImageButton(context);
		this.switchLangButton = new ImageButton(context);
		this.spaceButton = new ImageButton(context);
		this.actionButton = new ImageButton(context);
		this.delButton = new ImageButton(context);
		this.settingsButton = new ImageButton(context);
				
		// Alpha 180 out of 255 makes the button backgrounds partly see-through over the writing
		// area.
		comitBtnBack.setAlpha(180);
		switchLangBtnBack.setAlpha(180);
		actionBtnBack.setAlpha(180);
		spaceBtnBack.setAlpha(180);
		delBtnBack.setAlpha(180);
		
		settingsBtnBack.setAlpha(180);
		languageButton = new Button(context);
		// Starts hidden; updateLanguageButton shows it only for Chinese and Pinyin.
		languageButton.setVisibility(GONE);

		
		comitButton.setBackgroundDrawable(comitBtnBack);
		switchLangButton.setBackgroundDrawable(switchLangBtnBack);
		actionButton.setBackgroundDrawable(actionBtnBack);  
		spaceButton.setBackgroundDrawable(spaceBtnBack);
		 
		delButton.setBackgroundDrawable(delBtnBack);
		settingsButton.setBackgroundDrawable(settingsBtnBack);
			
		if (actionBtnImage != 0)
			spaceButton.setImageResource(actionBtnImage);
		Drawable actionButtonToOverride = context.getResources().getDrawable(android.R.drawable.ic_menu_revert);
		actionButton.setImageDrawable(actionButtonToOverride);	
		
		if (delBtnImage !=0)
			delButton.setImageResource(delBtnImage);
		Drawable delButtonToOverride = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		delButton.setImageDrawable(delButtonToOverride);
		
		switchLangButton.setImageResource(android.R.drawable.ic_media_previous);
		Drawable settingsButtonToOverride = context.getResources().getDrawable(android.R.drawable.ic_menu_preferences);
		settingsButton.setImageDrawable(settingsButtonToOverride);
		
		
		// Each listener gets this view in its constructor, so it can act on the view's state and
		// the EditText.
		delButton.setOnClickListener(new ClearViewClickListener(this));
		actionButton.setOnTouchListener(new PenTouchListener(this));
		switchLangButton.setOnClickListener(new CursorBackClickListener(this));
		spaceButton.setOnClickListener(new SpaceClickListener(this));
		comitButton.setOnClickListener(new NoOpClickListener(this));
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		languageButton.setOnClickListener(new ChineseModeToggleListener(this));
		
		
		// =============================== Layout ================================
		
		LinearLayout innerLayout = new LinearLayout(context);
		if (btPanel) {
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		}else {
			innerLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		LinearLayout.LayoutParams innerBtnLayout;
		if (btPanel) {
			innerBtnLayout = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT
					);
		}else {
			innerBtnLayout = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT
					);
		}
		
		// Every button shares these params, so weight 1 splits the strip or column evenly among
		// them.
		innerBtnLayout.weight = 1;		
		        
        // In panel mode delButton stays out of the strip and is added on its own at the input
        // view's top-right corner below.
        if (!btPanel)
        	innerLayout.addView(delButton, innerBtnLayout);
        innerLayout.addView(spaceButton, innerBtnLayout);
        innerLayout.addView(actionButton, innerBtnLayout);
        innerLayout.addView(languageButton, innerBtnLayout);
        innerLayout.addView(switchLangButton, innerBtnLayout);
        innerLayout.addView(settingsButton, innerBtnLayout);
        
        this.addView(innerLayout, btnLayout);
        if (btPanel) {
	        RelativeLayout.LayoutParams btnLayout2 =	new RelativeLayout.LayoutParams(			 
	        		RelativeLayout.LayoutParams.WRAP_CONTENT,
	        		RelativeLayout.LayoutParams.WRAP_CONTENT);
	        btnLayout2.addRule(RelativeLayout.ALIGN_RIGHT, inputViewId);
	        btnLayout2.addRule(RelativeLayout.ALIGN_TOP, inputViewId);
	        this.addView(delButton, btnLayout2);
		}
               
        // Kept in a field because SharedPreferences does not hold a strong reference to its
        // listeners. The call with null then reads the current values once.
        preferenceListener =  new PreferenceChangeListener(this);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        pref.registerOnSharedPreferenceChangeListener(preferenceListener);
        checkPenReaderSettings(null);
	}
	
	/**
	 * Stops recognition before the native dictionary is swapped. A missing host dictionary falls
	 * back to an empty filename, which switches InputView to inactive. Asset dictionaries are
	 * passed as packagePath plus an offset and length; other dictionaries are passed as a path
	 * under the files directory. An UnsatisfiedLinkError from the native call is swallowed, so
	 * without the native library the view runs with no dictionary instead of crashing.
	 */
	private void loadDictionary() {
		inputView.stopRecognition();
		char [] newActiveCharSets = null;
		char [] activeLanguageCodes = new char [] {currentLanguage};
		PenReaderDictData currentDictData = penReaderInput.getPenReaderDictData();
		if (currentDictData == null)
			currentDictData = new PenReaderDictData("", false);
		if  (currentDictData != null)
			inputView.setActive(currentDictData.filename.length() > 0);
		try {
			// The InputView's delay is passed to the native layer together with the character
			// sets.
			int delay = inputView != null ? inputView.delayMs : 1000;
			// Chinese and Korean get only space and \035 as extra characters. Other languages also
			// get hyphen and apostrophe. \035 is char 29, which appendRecognized and
			// replaceSelectedText treat as a direction-change signal.
			if (currentLanguage == HardcodedConstants.crmLanguage.crmLanguageChinese.getCode() ||
				currentLanguage == HardcodedConstants.crmLanguage.crmLanguageKorean.getCode()) {
				newActiveCharSets = new char []{ ' ', '\035'};
			} else {
				newActiveCharSets = new char []{'-', ' ', '\'', '\035'};
			}
			String dictDataFileName = currentDictData.filename;
			// Pinyin reads the second dictionary file when the host supplies one; every other
			// language uses the first.
			if (currentDictData.filename_second != null &&
				currentLanguage == HardcodedConstants.crmLanguage.crmLanguageChinesePinyin.getCode())
				dictDataFileName = currentDictData.filename_second;
			char [] newActiveCharStops = new char [] {' '};
			activeCharSets = newActiveCharSets;
			if (currentDictData.in_assets) {
				AssetFileDescriptor assetsAfd;
				try {
					assetsAfd = context.getAssets().openFd(dictDataFileName);
					long offset = assetsAfd.getStartOffset();
					long length = assetsAfd.getLength();
					Log.i("PenReader", "package path for dict = " + 
							packagePath + " offset = " + offset + " length = " + length);
					NativeFunctionsHolder.crSetActiveCharSets(activeLanguageCodes,
						packagePath.toCharArray(), offset, length, newActiveCharSets,
						newActiveCharStops, delay);
				} catch (IOException e) {	
					e.printStackTrace();
					Log.i("PenReader","no penreader dict file " + dictDataFileName);
				}
			} else {
				NativeFunctionsHolder.crSetActiveCharSets(activeLanguageCodes, 
						(context.getFilesDir() + "/" + dictDataFileName).toCharArray(), 
						-1, -1, newActiveCharSets, newActiveCharStops, delay);
			}					
		}
		catch (UnsatisfiedLinkError e) {
		}
	}
	
	
	
	/**
	 * Returns without change when there is no host, an empty ISO code, a code with no recognizer
	 * mapping, or the same language. When Pinyin is active and the host reports a code that maps
	 * to Chinese, Pinyin is kept, so the user's Pinyin choice is not overwritten. Otherwise it
	 * updates the language button and reloads the dictionary.
	 */
	public void CheckContext() {
		if (penReaderInput == null)
			return;
		String languageIsoCode = penReaderInput.getLanguageIsoCode();
		if (languageIsoCode == "")
			return;
		Integer code = PenReaderSupportedLangsClass.getPenReaderCode(languageIsoCode);
		if  (code == null)
			return;
		if (code == currentLanguage || 
				(currentLanguage == HardcodedConstants.crmLanguage.crmLanguageChinesePinyin.getCode() &&
				 code == HardcodedConstants.crmLanguage.crmLanguageChinese.getCode()))
			return;
		currentLanguage = (char)code.intValue();
		updateLanguageButton();
		loadDictionary();
	}
	
	/*
	 * Suffixes
	 */
	private void sendPrefixChars(String textChars) {
		char [] prefixCharArray = new char[256];		 
		int len = textChars.length(); 
		for (int index =0; index < len; ++index) {
			prefixCharArray[index] = textChars.charAt(index);
		}
		inputView.setSuffixWord(prefixCharArray);
	}
	
	/*
	 * Prefixes
	 */
	private void sendChars(String textChars) {
		char [] prefixCharArray = new char[256];		 
		int len = textChars.length();
		if (len > prefixCharArray.length) {
			textChars = textChars.substring(len - prefixCharArray.length);
			len = prefixCharArray.length;
		}
		for (int index =0; index < len; ++index) {
			prefixCharArray[index] = textChars.charAt(index);
		}
		inputView.setPrefixWord(prefixCharArray, (short)1,(short) 0);
	}

	
	/**
	 * Orders the selection ends so startPos <= endPos, sends everything before startPos as the
	 * prefix when it changed, and always resets the suffix before sending the first word after
	 * endPos. A word ends at a space, period, comma or apostrophe. For "hello world" with the
	 * cursor at 6, the prefix is "hello " and the suffix is "world". With the cursor at 5, the
	 * text after starts with a space, so the suffix stays empty.
	 */
	public final void updateSuggestionState() {
		int start = editText.getSelectionStart();
		int end =  editText.getSelectionEnd();
		
		int startPos = start < end ? start : end;
		int endPos = start < end ? end : start;
		
		String textToCursor = null;
		if (editText.getText().toString() != null &&
			editText.getText().toString().length() >0) {
			textToCursor= editText.getText().toString().substring(0, startPos);
		}else {
			textToCursor = "";
		}
		if (committedText == null || 
			!textToCursor.equals(committedText)) {
			committedText = null;
			sendChars(textToCursor);
			committedText = textToCursor;
		}
		textAfterCursor = "";
		sendPrefixChars("");
		if (editText.getText().toString() != null &&
			editText.getText().toString().length() > endPos)
		{
			textAfterCursor = editText.getText().toString().substring(endPos);
			int wordLen = 0;
			for (int i=0; i < textAfterCursor.length(); ++i) {
				if (!" .,'".contains(textAfterCursor.charAt(i)+"")) {
					wordLen++;
				}else {
					break;// only the first word after the cursor is sent
				}
			}
			if (wordLen > 0)
				sendPrefixChars(textAfterCursor.substring(0, wordLen));
		}
	}
	
	/**
	 * Resets the InputView's buffers, pending strokes and flags, in that order.
	 */
	public void clearView() {
		inputView.resetAll();
		inputView.clearPending();
		inputView.resetFlags();
	}
	
	
	/**
	 * With no selection, removes the one character before the cursor; with a selection, removes
	 * only the selection. For "abcd", a cursor at 2 gives "acd" with the cursor at 1, and a
	 * selection from 1 to 3 gives "ad" with the cursor at 1. At position 0 with no selection,
	 * nothing is removed. The new prefix is then sent and stored as committedText.
	 */
	private void deleteBeforeCursor() {	
		int start = editText.getSelectionStart();
		int end =  editText.getSelectionEnd();		
		
		Editable curr = editText.getText();
		String currStr = curr.toString();
		
		int startPos = start < end ? start : end;
		int endPos = start < end ? end : start;
		
		boolean noSelection = startPos == endPos;
		String textBeforeCursor = currStr.substring(0,startPos);
		String textToCursor = currStr.substring(0,startPos);
		int newStartPos = startPos > 0 ? startPos - 1 : startPos;
		
		if (textBeforeCursor.length() > 0 &&
			noSelection && startPos > 0) {
			textBeforeCursor = textBeforeCursor.substring(0, newStartPos);
		}
		
		int commitPoint = textBeforeCursor.length();
		textToCursor = textBeforeCursor;
		
		String textAfterCursor = currStr.substring(endPos, currStr.length());
		textBeforeCursor += textAfterCursor;
		editText.setText(textBeforeCursor);
		editText.setSelection(commitPoint);
		sendChars(textToCursor);
		committedText = textToCursor;
	}
	
	private void notifyDirectionChange() {
		penReaderInput.informPenReaderTranslateDirectionChanged();
	}
	
	/**
	 * When suppressTextUpdate is set, the call only clears that flag and committedText, so it
	 * skips exactly one update. A result containing \035 informs the host of a direction change
	 * and leaves the text alone. Otherwise chars replaces everything before the cursor: with
	 * "ab|cd" and chars "abx", the field becomes "abxcd" with the cursor at 3.
	 */
	public final void appendRecognized(String chars) {		
		if (!suppressTextUpdate) {
			if (chars.contains("\035"))
			{
				notifyDirectionChange();
				committedText = null;
				return;
			}
			committedText = "" + chars;
			editText.setText(chars + textAfterCursor);
			editText.setSelection(chars.length());
			
			if (inputView.getBestSuffix() != null) {
				return;
			}
		}else {
			suppressTextUpdate = false;
			committedText = null;
		}		
	}
	
	/**
	 * Drops the selected text, then applies chars one at a time: 8 removes the last character
	 * before the cursor, 9 appends a tab, 29 informs the host of a direction change, and any other
	 * character is appended. Only when nothing follows the cursor is that character also given to
	 * InputView through addSymbol. For "abc" with the cursor at 3 and no selection, a single 8
	 * gives "ab" with the cursor at 2. When text follows the cursor, the whole joined text is sent
	 * as the prefix.
	 */
	public final void replaceSelectedText(String chars) {		
		int start = editText.getSelectionStart();
		int end =  editText.getSelectionEnd();		
		
		int startPos = start < end ? start : end;
		int endPos = start < end ? end : start;
		
		Editable curr = editText.getText();
		String currStr = curr.toString();
		
		String textBeforeCursor = currStr.substring(0,startPos);
		String textAfterCursor = currStr.substring(endPos, currStr.length());
		
		int newLen;
		
		for (int i=0; i < chars.length(); ++i) {
			
			char c = chars.charAt(i);			
			switch (c) {
				case 8: //delete
					if ((textBeforeCursor.length() > 0 && 
					startPos == endPos) ||
					textBeforeCursor.length() > startPos + 1) {
						textBeforeCursor = textBeforeCursor.substring(0, textBeforeCursor.length() - 1);						
					}
					break;
				case 9: //TAB
					textBeforeCursor += "\t";
				break;
				case 29:
					notifyDirectionChange();
					break;
								
				default:
					if (textAfterCursor.length() == 0) {
						//Add single symbol
						inputView.addSymbol(c);
					}
					textBeforeCursor += c;					
				break;
			}
			
		}
		newLen = textBeforeCursor.length();
		if (textAfterCursor.length() > 0) { 
			textBeforeCursor += textAfterCursor;
			sendChars(textBeforeCursor);
		}
		committedText = "" + textBeforeCursor;
		editText.setText(textBeforeCursor);
		editText.setSelection(newLen);
	}
	

	
	public final char getLanguage() {
		return currentLanguage;
	}
	
	/**
	 * Does nothing without a host. Otherwise it clears the InputView before handing the event to
	 * the host.
	 */
	public final void forwardTouchEvent(MotionEvent event) {		
		if (penReaderInput == null)
			return;
		
				
		//1. Reset all buffers in parent view and clear top  
		this.clearView();
		
		//2. Dispatch this touch event forward
		this.penReaderInput.dispatchTouchEvent(event);		 
	}
	
	public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	/**
	 * Watches the new field for edits and resets both the prefix and the suffix to empty, so no
	 * context from an earlier field is carried over.
	 */
	public void setExternalEditText(EditText edit) {
		editText = edit;
		editText.addTextChangedListener(new TextChangeWatcher(this));
		sendChars("");
		sendPrefixChars(""); //suffix reset
	}
	
	/*
	 * Inner components
	 */	
	public ImageButton comitButton;
	public ImageButton switchLangButton;
	public ImageButton spaceButton;
	public ImageButton delButton;
	
	/**
	 * With null, builds settings from the default preferences. Pen width is the stored value plus
	 * 1, so the default 11 gives 12 and a stored 0 still gives 1. Delay is 30 times the stored
	 * timeout, so the default 10 gives 300. The older stroke colour lowers the alpha byte by 0x55,
	 * turning the default 0xff0000ff into 0xaa0000ff. A non-numeric string under either parsed key
	 * throws NumberFormatException.
	 */
	public void checkPenReaderSettings(BasePenReaderSettings settings) {
		if (settings == null) {
			settings = new BasePenReaderSettings();
			settings.use_dict_function = true;
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
	        settings.use_word_accumulator = pref.getBoolean("use_word_accumulator_when_recognize", true);
	        settings.pane_content = (short)Integer.parseInt(pref.getString("pane_content_preference", "2"));
	        settings.use_x_shift = (short)Integer.parseInt(pref.getString("use_x_shift_when_recognize_int", "2"));
	        settings.pen_width = pref.getInt("seek_bar_pen_width", 11) + 1;	        
	        settings.strokes_color = pref.getInt("pen_color_picker", 0xff0000ff);
	        settings.strokes_old_color = settings.strokes_color  - 0x55000000;
	        settings.recognition_delay = 30 * pref.getInt("seek_bar_timeout", 10);
		}
		if (inputView != null)
			inputView.setProperties(settings);
	}
	
	/**
	 * Copies the EditText's typeface, size and horizontal scale into a fresh Paint to measure its
	 * whole text in pixels. Left padding is only logged, not added. Returns 0 when no EditText is
	 * attached.
	 */
	public final float measureTextWidth() {
		if (editText == null)
			return 0;
		Paint paint = new Paint();
		paint.setTypeface(editText.getTypeface());
		paint.setTextSize(editText.getTextSize());
		paint.setTextScaleX(editText.getTextScaleX());
		float textWidth = paint.measureText(editText.getText().toString());
		Log.i("PenReader", "text width = " + textWidth +
				" left padding = " + (float) editText.getPaddingLeft());
		return textWidth;
	}
	
	/**
	 * Both schedule methods post a message code to messageHandler and do nothing until an EditText
	 * is attached.
	 */
	public final void scheduleBackgroundUpdate() {
		if (editText == null)
			return;
		
		Message message = new Message();
		message.what = 2222;
		messageHandler.sendMessage(message);
	}
	
	public final void scheduleLayoutUpdate() {
		if (editText == null)
			return;	
		
		Message message = new Message();
		message.what = 2223;
		messageHandler.sendMessage(message);
	}
	
	public void fixate_pane_dump() {
		inputView.dumpPane();
	}
	
	public void setUsePreview(boolean usePreview) {
		inputView.setPreviewEnabled(usePreview);		
	}
	
	/**
	 * On an empty field, only an empty prefix is resent; otherwise the deletion goes through
	 * deleteBeforeCursor.
	 */
	public final void deleteCharacter() {
		int start = editText.getSelectionStart();
		int end =  editText.getSelectionEnd();
	
		boolean strIsEmpty = editText.getText().toString() != null &&
							editText.getText().toString().equals("");
		
		if (strIsEmpty) {
			sendChars("");
			return;
		}
		
		deleteBeforeCursor();
	}
	
	public void setPreviewUseXShift(boolean use_x_shift)
	{
		inputView.setPreviewFlag(use_x_shift);
	}
	
	public void setPreviewLineWidth(int line_width)
	{
		inputView.setPreviewMode(line_width);
	}
	
	public View getPreviewView() { 
		return inputView.getPreviewView();
	}
	
	/**
	 * The button is visible only for Chinese or Pinyin, labelled with that mode's name; for every
	 * other language it is GONE.
	 */
	public final void updateLanguageButton() {
		if (currentLanguage == HardcodedConstants.crmLanguage.crmLanguageChinese.getCode()) {
			languageButton.setText("简化字");
			languageButton.setVisibility(VISIBLE);
		} else if (currentLanguage == HardcodedConstants.crmLanguage.crmLanguageChinesePinyin.getCode()) { 
			languageButton.setText("Pīnyīn");
			languageButton.setVisibility(VISIBLE);	
		} else {
			languageButton.setVisibility(GONE);
		}
	}

}
