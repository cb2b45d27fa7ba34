/*
 * Gathers the constants shared across the pen-reader input code (message identifiers, result and
 * error codes, soft-keyboard key codes, preference key strings and mode values) together with
 * static helpers. The helpers copy or unzip a raw resource into the app's files directory,
 * skipping any target file that already exists. Two of them turn a recognizer result string, in
 * which characters 30 and 31 act as case marks, into readable prompt text or into plain text.
 * getCharsDescription and getDefaultAdditionalLanguages build on the native charset query in
 * NativeFunctionsHolder and on the crmLanguage codes.
 */
package com.cyrilor.PenNative;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HardcodedConstants {
	
	public final static byte[] SALT = new byte[] {
		0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
		0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d,
		0x0e, 0x0f, 0x10, 0x11, 0x12, 0x13}; 

	public final static boolean DEBUG = false; 
	public final static String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	public final static String DICTIONARIES_VERSION = "DICTIONARIES_VERSION";
	public final static float MINP = 0.25f;
	public final static float MAXP = 0.75f;
	public final static float TOUCH_TOLERANCE = 4;	
	public final static int TOAST_MEMMORY_LOW = 0;
	public final static int CHECK_CANCELLED_BY_USER = 1;
	public final static int CHECK_FAILED_UNDESCRIBED_ERROR = 2;
	public final static int CHECK_FAILED_NOT_PURCHASED = 3;
	public final static int CHECK_FAILED_NETWORK_ERROR = 4;
	public final static int CHECK_FAILED_SERVER_ERROR = 5;	
	public final static int CHECK_FAILED_MODIFICATION = 6;
  	public final static int RETURN_CODE_OK = 6;
   	public final static int RETURN_CODE_CANCEL = 10;
   	public final static int RETURN_CODE_LOAD_PC = 3;
   	public final static int LANG_SOFT_KEYBOARD_CODE=-2;
   	public final static int HIDE_SOFT_KEYBOARD_CODE=-100;
   	public final static int UP_SOFT_KEYBOARD_CODE=-104;
   	public final static int DOWN_SOFT_KEYBOARD_CODE=-103;
   	public final static int RECOGNIZEDIDENTIFIER = 1111;
   	public final static int PROMPTSELECTEDIDENTIFIER = 1113;
   	public final static int SWITCHLANGIDENTIFIER = 1111;
   	public final static int DEMODIALOGTITLECHANGED = 1112; 
   	public final static int KEYCODE_LANGS_LONG  	=- 200;
   	public final static int KEYCODE_SPACE_LONG  	=- 201;
   	public final static int SHOW_RECOTIME = 1114;
   	public final static int INPUT_METHOD_SHOWED = 1113;
   	public final static int LOAD_AND_INPUT_ALLOWED = 1114;	
   	public final static int LICENSE_CHECK_ERROR_MESSAGE = 1115;	
   	public final static int NEED_UPDATE_INPUT_VIEW_WO_EXTRACT = 1116;	
   	public final static int SET_RECOGNITION_LANGUAGES = 1117;	
   	public final static int RESTORE_SELECTION = 1118;	
   	public final static int SHOULD_HIDE_CURSOR = 2222;	
   	public final static int SHOULD_REVEAL_CURSOR = 2223;	
   	public final static int LOAD_BASE_ERROR = 8;
   	public final static int LOAD_BASE_ONLINE =7;
   	public final static int KEYCODE_EMPTY = -300;
   	
   	public final static int LOAD_BASE_FILE_ON_CDCARD_NO= 4;
   	public final static int LOAD_BASE_CDCARD_NO = 5;
   	
   	public final static boolean PROCESS_HARD_KEYS = true;

   	public final static int DISPATCHIDENTIFIER = 1112;
   	public final static int PREFIXES_MAX_CNT = 20;
   	
   	public final static String ALREADY_SEEN_FIRST_LANGUAGES="ALREADY_SEEN_FIRST_LANGUAGES";
   	public final static String ALREADY_SEEN_FIRST_MACROS="ALREADY_SEEN_FIRST_MACROS";


   	public final static String SN_STORED_VALUE = "SN_STORED_VALUE";
	public final static int ALLVARIANTSVIEWSHOWN = 2;
	public final static int INPUTVIEWSHOWN = 1;
	public final static int NOINPUTVIEWSHOWN = 3;
	public final static int LEFTRIGHTMOVELEFTRIGHT = 1;
	public final static int LEFTRIGHTMOVETHROUGHCOMPLETIONS = 2;

	/**
	 * These are the character codes the string helpers below react to. SHIFT_CODE (31) upper-cases
	 * the next kept character and CAPSLOCK_CODE (30) toggles upper case. CONTEXT_CODE (29) and
	 * ENTER_CODE (13) are the characters removeMacrosFromString drops unless told to keep them.
	 */
	public static final int TABULATION_CODE = 9;
	public static final int ENTER_CODE = 13;
	public static final int SPACE_CODE = 32;
	public static final int BACKSPACE_CODE = 8;
	public static final int SHIFT_CODE = 31;
	public static final int CAPSLOCK_CODE = 30;
	public static final int CONTEXT_CODE = 29;
	
	final public static int LEFT_RIGHT_SOFT_KEYBOARD_CODE=-3;
	final public static int SPACE_SOFT_KEYBOARD_CODE=-4;
	final public static int DELETE_SOFT_KEYBOARD_CODE=-5;
	final public static int ENTER_SOFT_KEYBOARD_CODE=10;
	final public static int ALT_SOFT_KEYBOARD_CODE=-1;
	final public static int SHIFT_SOFT_KEYBOARD_CODE=-101;
	final public static int COM_SOFT_KEYBOARD_CODE=-20;
	final public static int EXT_ROWS_SOFT_KEYBOARD_CODE=-6;
	final public static int CLEAR_CALCULATOR_KEYBOARD_CODE=-102;
	
	public final static int PARENTHETHIS_RIGHT_EXPECTED =2;
	public final static int UNEXPECTED_TOKEN =1;
	public final static int PRIMARY_EXPECTED =4;
	public final static int PARENTHETHIS_LEFT_NOT_FOUND = 5;
	public final static int DIVISION_BY_ZERO = 3;
	
	/**
	 * These four are not final, unlike the constants around them.
	 */
	public static int SHIFT_STATE_NORMAL = 1; 
	public static int SHIFT_STATE_SHIFTED = 2; 
	public static int SHIFT_STATE_CAPSLOCKED = 3; 
	public static int SHIFT_STATE_SHIFTED_CAPSLOCKED = 4; 

	public static final int MODE_TO_START = 0;
	public static final int MODE_TO_STOP = 1;	

	public final static int LETTER_ON_LETTER_OFF = 0;
	public final static int LETTER_ON_LETTER_ON = 1;
	public final static int LETTER_ON_LETTER_AUTO = 2;
	
	public final static int FULL_TEXT_MODE= 2;
	public final static int SEPARATE_MODE= 4;
	public final static String  SEPARATE_LANGUAGE_ARABIC= "SEPARATE_LANGUAGE_ARABIC";
	public final static String  SEPARATE_LANGUAGE_HEBREW= "SEPARATE_LANGUAGE_HEBREW";

	
	public final static int USE_EXTERNAL_STORAGE = 1;
	public final static int USE_INTERNAL_STORAGE = 2;

	
	/**
	 * SMART_MODE (3) is also the value StringWithMacrosToReadable compares
	 * word_represent_compress_mode against when it cuts a known prefix.
	 */
	public final static int LETTER_BY_LETTER_MODE= 0;
	public final static int LINE_BY_LINE_MODE= 1;
	public final static int SMART_MODE= 3;
	public final static int X_MODE = 5;
	
	/**
	 * WORD_REPRESENT_COMPRESS_PREFIXES equals the literal 2 that StringWithMacrosToReadable tests
	 * before shortening long words.
	 */
	public final static int WORD_REPRESENT_COMPRESS_NONE= 1;
	public final static int WORD_REPRESENT_COMPRESS_PREFIXES= 2;
	public final static int WORD_REPRESENT_COMPRESS_WORDS= 3;

	public final static int SHOW_WORDS_IN_PROMPT= 0;
	public final static int SHOW_PREFIXES_AND_WORDS_IN_PROMPT= 1;

	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int CONNECTION_RETRY_TIMEOUT = 3000;

	
	/**
	 * These key strings have values that repeat their names, except EXTERNAL_NEW_LANGUAGE_ID,
	 * whose value is EXTERNAL_LANGUAGE_ID.
	 */
	public final static String EXTERNAL_LANGUAGE_SHORT_NAME_ARRAY = "EXTERNAL_LANGUAGE_SHORT_NAME_ARRAY";
	public final static String EXTERNAL_LANGUAGE_TO_RELOAD_ARRAY = "EXTERNAL_LANGUAGE_TO_RELOAD_ARRAY";
	public final static String EXTERNAL_DICTIONARY_VERSION_ARRAY = "EXTERNAL_DICTIONARY_VERSION_ARRAY";
	public final static String EXTERNAL_DICTIONARY_SIZE_ARRAY = "EXTERNAL_DICTIONARY_SIZE_ARRAY";
	public final static String EXTERNAL_LANGUAGE_URL_ARRAY = "EXTERNAL_LANGUAGE_URL_ARRAY";
	public final static String EXTERNAL_LANGUAGE_ID_STRING_ARRAY = "EXTERNAL_LANGUAGE_ID_STRING_ARRAY";
	public final static String EXTERNAL_OLD_CONFIGURATION_STRING = "EXTERNAL_OLD_CONFIGURATION_STRING";
	public final static String EXTERNAL_NEW_CONFIGURATION_STRING = "EXTERNAL_NEW_CONFIGURATION_STRING";
	public final static String EXTERNAL_NEW_LANGUAGE_ID = "EXTERNAL_LANGUAGE_ID";
	public final static String EXTERNAL_DICTIONARY_VERSION = "EXTERNAL_DICTIONARY_VERSION";
	public final static String EXTERNAL_DICTIONARY_SIZE = "EXTERNAL_DICTIONARY_SIZE";

	public static final short PREFIX_GEOM_INDEX_PROMPT = 1;

	/**
	 * Copies the raw resource to filename in the files directory, one byte at a time through
	 * buffered streams. An existing file counts as done and returns true without being compared or
	 * rewritten, so a changed resource is not copied until that file is gone. An IOException while
	 * creating, opening or copying yields false.
	 */
	public static final boolean CopyFile(Context context, String filename, int resourceId){
        File obj_file = new File(context.getFilesDir().getAbsolutePath() + "/" + filename);
        try {
            if(obj_file.exists()) {
                return true;
            }
            else {
                obj_file.createNewFile();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(obj_file));
                BufferedInputStream bis = new BufferedInputStream(context.getResources().openRawResource(resourceId));
                int i;
                while((i=bis.read()) != -1) {
                    bos.write(i);
                }
                bos.flush();
                bos.close();
                bis.close();
                return true;
            }
        } catch (IOException e) {
            return false;
        }
    }

	/**
	 * Builds the text in three passes: apply case marks, optionally shorten, then write each
	 * character equal to an entry of MacrosCodes as <name>, taking the name from the same index of
	 * MacrosNames. The loop bound is MacrosNames.length, so MacrosCodes must be at least that
	 * long.
	 */
	public static String StringWithMacrosToReadable(String str, String[] MacrosNames, int[] MacrosCodes,
										   boolean macros_as_final_separator, int word_represent_compress_mode,
										   String prefix) {
		/*
		This function used to expand recognized macros letters to readable names
		Make a string that is showed in prompt or in candidates area from raw variant from dat file
		*/
		boolean pen_reader_macros_codes = false;
		boolean space_change_case = false;
		boolean case_shift_local = false;
		int MTC = MacrosNames.length;

		String out_str = "", stored = "";

		// Becomes 1 if str holds any character other than space (32) or tab (9). The last pass
		// then keeps spaces and tabs literal instead of naming them, while a string of only spaces
		// and tabs gets each of them named.
		int case_no_spaces = 0;
		int len = str.length();
		char curr_chr;
		int curr_chr_index=0,i,j;
		while (curr_chr_index < len) {
			//skip spaces before pen reader correct macros identification
			curr_chr = str.charAt(curr_chr_index);
			if (curr_chr != 32 && curr_chr!=9) {
				case_no_spaces = 1;
				break;
			}
			curr_chr_index++;
		}

		curr_chr_index = 0;
		while(curr_chr_index<str.length())
		{
			curr_chr = str.charAt(curr_chr_index);

			pen_reader_macros_codes = false;
			// Only these control and whitespace characters can count as macros in this pass. 31
			// starts a one-letter shift and 30 flips lasting upper case. When listed in
			// MacrosCodes, 31 and 30 are held back in stored rather than emitted, while the other
			// listed codes go straight to out_str.
			if (curr_chr == 29 || curr_chr == 30 || curr_chr == 31 || curr_chr == 13 || curr_chr == 8
					|| curr_chr == 32 || curr_chr==9) {
				if (curr_chr == 31) case_shift_local = true;
				if (curr_chr == 30) space_change_case = !space_change_case;

				for (i = 0; i < MTC; i++) {
					if (curr_chr == MacrosCodes[i]) {
						pen_reader_macros_codes = true;
						if (curr_chr == 31 || curr_chr == 30) stored += curr_chr;
						else out_str += curr_chr;
						break;
					}
				}
			}
			// Ordinary characters, and control characters missing from MacrosCodes, are appended,
			// upper-cased while a shift or the toggle is active. After that the shift ends and
			// held-back case marks are dropped. A 31 that is not listed passes through here at
			// once, so its shift is cleared before the next character.
			if (!pen_reader_macros_codes) {
				if (case_shift_local || (space_change_case && !case_shift_local)) {
					out_str += String.valueOf(curr_chr).toUpperCase();
				}
				else out_str += curr_chr;
				stored = "";
				case_shift_local = false;
			}
			curr_chr_index++;
		}
		// Case marks still held after the last ordinary character are kept at the end, so a
		// trailing shift is not lost.
		out_str += stored;
		// Example: prefix "hel" with out_str "hello" gives "~lo". Only lengths are compared, not
		// the prefix's characters. A null prefix or one of a single character leaves the text
		// whole.
		if (word_represent_compress_mode == SMART_MODE) {
			if (prefix != null && out_str.length()>prefix.length() && prefix.length()>1){
				out_str = "~" + out_str.substring(prefix.length(),out_str.length());
			}
		}
		else if(word_represent_compress_mode == 2){
			int out_str_len = out_str.length();
			if(out_str_len>5) {
				out_str = "" + out_str.charAt(0) + out_str.charAt(1) + ".." + out_str.charAt(out_str_len-2) + out_str.charAt(out_str_len-1);
			}
			out_str = out_str + "~";
		}

		// stored is reset and reused as the output buffer. Each character is replaced by the name
		// of the first matching code. A matching space or tab is left as it is when case_no_spaces
		// is set.
		for (curr_chr_index = 0, stored = ""; curr_chr_index < out_str.length(); curr_chr_index++) {
			curr_chr = out_str.charAt(curr_chr_index);
			boolean matched = false;

			for (j=0;j<MTC;j++)
			{
				if (curr_chr != MacrosCodes[j]) continue;
				else {
					if(case_no_spaces == 0 || (case_no_spaces != 0 && curr_chr != 32 && curr_chr!=9)) {
						stored += "<" + MacrosNames[j] + ">";
						matched = true;
					}
					break;
				}
			}

			if(!matched) stored += curr_chr;
		}
		out_str = stored;

		return out_str;
	}

	/**
	 * Extracts every entry of the zipped raw resource into the files directory under the entry's
	 * own name, 2048 bytes at a time. An entry whose target file already exists is skipped unread.
	 * The result is true on every path, including after an exception has been printed.
	 */
	public static final boolean UnzipDatFile(Context context, int resourceId, int mode, int compr_mode, int shift_size)
	{
		Log.i("PenReader unzip start", "");
		try  {

			ZipInputStream zin = new ZipInputStream(
					new BufferedInputStream(context.getResources().openRawResource(resourceId)));
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {

				byte data[] = new byte[2048];
				int count;

				File file=new File(context.getFilesDir().getAbsolutePath()+"/"+ze.getName());
				if(!file.exists()) {
					FileOutputStream fout = new FileOutputStream(context.getFilesDir().getAbsolutePath()+"/"+ze.getName());
					BufferedOutputStream bufout = new BufferedOutputStream(fout, 2048);
					while ((count = zin.read(data, 0, 2048)) != -1) {
						bufout.write(data, 0, count);
					}
					bufout.flush();
					bufout.close();
				}
			}

			zin.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		Log.i("PenReader unzip end", "");
		return true;
	}

	/**
	 * Lists the native charset for resource_prefix as space-separated tokens, each character
	 * written as <name> when it equals one of pen_reader_macros_codes and as itself otherwise. For
	 * example, 'a' followed by a macro code gives "a <name>".
	 */
	public static String getCharsDescription( int resource_prefix, int[] pen_reader_macros_codes,
			String [] pen_reader_macros_names)
	{
		int i,k,
			num_macro_codes = 0,
			num_chars = 0;
		String out_str="";
			
		num_macro_codes = pen_reader_macros_codes.length;
		// The first call, with null, returns the character count used to size the array. The
		// second call fills the array, and its return value sets how many characters are read.
		num_chars = NativeFunctionsHolder.crGetCharset(1, resource_prefix, null);
		char[] chars = new char[num_chars];
		num_chars = NativeFunctionsHolder.crGetCharset(1, resource_prefix, chars);

		for(i = 0; i < num_chars; i++)
		{
			if ( i > 0 ) 
				out_str += " ";
			String str = "";
			for ( k = 0 ; k < num_macro_codes ; k++){
				if ( pen_reader_macros_codes[ k ] == chars[i] ) {
					str = "<" + pen_reader_macros_names[k] + ">";
					break;
				}
			}
			if ( str.length() == 0 )
				str = String.valueOf(chars[i]);
			
			out_str+=str;
		}
		
		return out_str;
	}

	/**
	 * Every result starts with the macro language. Macro-only parameters get nothing more. The
	 * digital language adds the special and math-special sets, and any other language adds the
	 * special and punctuation sets.
	 */
	public static char [] getDefaultAdditionalLanguages(LanguageParametersBase LangParams){
		if(LangParams.useMacrosOnly == true) {
			return new char[]{crmLanguage.crmLanguageMacro.getCode()};
		}
		else if(LangParams.languageCode == crmLanguage.crmLanguageDigital.getCode()) {
			return new char[]{crmLanguage.crmLanguageMacro.getCode(),
							  crmLanguage.crmLanguageSpec.getCode(),
							  crmLanguage.crmLanguageSpecMath.getCode()};
		}
		else {
			return new char[]{crmLanguage.crmLanguageMacro.getCode(),
							  crmLanguage.crmLanguageSpec.getCode(),
							  crmLanguage.crmLanguageSpecPunct.getCode()};
		}
	};

	/**
	 * Each constant holds the char code that identifies a language or character set in the calls
	 * above, and getCode returns it. The explicit codes are not contiguous: 0x2b to 0x2d and 0x32
	 * to 0x34 are unassigned.
	 */
	public enum crmLanguage
	{
		crmLanguageError	  ((char)0xff81), 
		crmLanguageBegin 	  ((char)0xffff),
		crmLanguageEmpty 	  ((char)0x0000),

		crmLanguageMacro 	   ((char)0x1),
		crmLanguageSpec 	   ((char)0x2),
		crmLanguageDigital 	 ( (char)0x3), 
		crmLanguageRussian 	 ( (char)0x4), 
		crmLanguageEnglish 		( (char)0x5), 
		crmLanguageGerman 		( (char)0x6), 
		crmLanguageFrench 		( (char)0x7), 
    	crmLanguageSpanish		( (char)0x8), 
		crmLanguageNorwegian 	( (char)0x9), 
		crmLanguageCzech 		( (char)0xa), 
		crmLanguagePolish 		( (char)0xb), 
		crmLanguageHungarian 	( (char)0xc), 
		crmLanguageSlovenian 	( (char)0xd), 
		crmLanguageSlovak 		( (char)0xe), 
		crmLanguageTurkish 		( (char)0xf), 
		crmLanguageCroatian 	( (char)0x10), 
		crmLanguageDutch 		( (char)0x11), 
		crmLanguageEstonian 	( (char)0x12), 
		crmLanguageFinnish 		( (char)0x13), 
		crmLanguageItalian 		( (char)0x14), 
		crmLanguageLatvian 		( (char)0x15), 
		crmLanguageLithuanian 	( (char)0x16), 
		crmLanguagePortuguese 	( (char)0x17), 
		crmLanguageSwedish 		( (char)0x18), 
		crmLanguageGreek 		( (char)0x19), 
		crmLanguageHebrew 		( (char)0x1a), 
		crmLanguageRomanian 	( (char)0x1b), 
		crmLanguageAlbanian 	( (char)0x1c), 
		crmLanguageIcelandic 	( (char)0x1d), 
		crmLanguageCatalan 	    ( (char)0x1e), 
		crmLanguageWelsh 		( (char)0x1f), 
		crmLanguageUkrainian 	( (char)0x20), 
		crmLanguageBulgarian 	( (char)0x21), 
		crmLanguageSerbian 	    ( (char)0x22), 
		crmLanguageBelarusian   ( (char)0x23),  
		crmLanguageCalculator 	( (char)0x24), 
		crmLanguageSpecMath 	( (char)0x25), 
		crmLanguageSpecPunct 	( (char)0x26), 
		crmLanguageArabic 		( (char)0x27), 
		crmLanguageArabDigits   ( (char)0x28), 
		crmLanguageDialer 		( (char)0x29), 
		crmLanguageDanish 		( (char)0x2a), 
		crmLanguageGeorgian 	( (char)0x2e), 
		
		crmLanguageChinese 				( (char)0x2f),
		crmLanguageKorean 				( (char)0x30),	
		crmLanguageJapanese 			( (char)0x31),	
		crmLanguageThai 				( (char)0x35),
		crmLanguageMorphemics 			( (char)0x36),
		crmLanguageSentenseSintaxis 	( (char)0x37),
		crmLanguageChemical 			( (char)0x38),
		crmLanguagePhysical 			( (char)0x39),
		crmLanguageArmenian 			( (char)0x3a),
		crmLanguageKazakh 				( (char)0x3b),
		crmLanguageAzerbaijan 			( (char)0x3c),
		crmLanguageChinesePinyin 		( (char)0x3d),
		
		
		crmLanguageEnd;	
		public char lastCode = 0;

		public final char code;
		
		private crmLanguage(){
			this.code = (char) (lastCode+1);
		}
		
		private crmLanguage(char initCode){
			this.code = initCode;
			lastCode = initCode;
		}
		
		public final char getCode(){
			return this.code;
		}

	};

	/**
	 * Applies case marks and strips them: 31 upper-cases only the next kept character, 30 toggles
	 * upper case for everything after it, and neither is emitted. 13 and 29 are dropped unless
	 * leave_cr_tab_codes is true, and a dropped one does not end a pending shift. Every other
	 * character, tab and backspace included, is copied. Example: 30, 'a', 'b', 30, 'c' gives
	 * "ABc", and 31, 'a', 'b' gives "Ab".
	 */
	static public String removeMacrosFromString(String analyze_str, boolean leave_cr_tab_codes){
		int i;
		char curr_char;
		String out_str="";

		boolean case_shift_local = false;
		boolean space_change_case = false;

		for(i=0;i<analyze_str.length();i++)
		{
			curr_char = analyze_str.charAt(i);

			if ((curr_char == 13 || curr_char == 29) && !leave_cr_tab_codes) continue;

			if (curr_char == 31) case_shift_local = true;
			else if (curr_char == 30) space_change_case = !space_change_case;
			else {
				if (case_shift_local || (space_change_case && !case_shift_local)) out_str += String.valueOf(curr_char).toUpperCase();
				else out_str += curr_char;
				case_shift_local = false;
			}
		}
		return out_str;
	}

	/**
	 * Returns true when the string holds an odd number of code 30 characters. That is the same
	 * toggle removeMacrosFromString keeps, so it tells whether text following this prefix would
	 * start in upper case.
	 */
	static public boolean upper_case_from_prefix(String analyze_str){
		int i;
		boolean capitalize_workaround = false;
		for (i=0;i<analyze_str.length();i++) {
			if (analyze_str.charAt(i) == 30) capitalize_workaround = !capitalize_workaround;
		}
		return capitalize_workaround;
	}

}
