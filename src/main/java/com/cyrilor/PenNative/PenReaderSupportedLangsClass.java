package com.cyrilor.PenNative;

public class PenReaderSupportedLangsClass {
    /**
     * Only the first two characters are used. Null or shorter input returns null without calling
     * native code, and unknown pairs return the boxed native result.
     */
    public static Integer getPenReaderCode(String lang_iso2) {
        if (lang_iso2 == null || lang_iso2.length() < 2) return null;
        return NativeFunctionsHolder.crGetPRcodeForISO2(lang_iso2.charAt(0), lang_iso2.charAt(1));
    }

    public static boolean isLanguageSupported(String lang_iso2){
        //checks if the language is correct and has corresponding letter combinations in dat file
        if (lang_iso2 == null || lang_iso2.length() < 2) return false;
        int mode = NativeFunctionsHolder.crGetPRcodeForISO2(lang_iso2.charAt(0), lang_iso2.charAt(1));
        // Zero from the native lookup means this pair has no code.
        if (mode != 0){
            int charsDatResult = NativeFunctionsHolder.crIsCharsetPresentInDat(mode);
            //-1 means the dat file has no such charset
            return charsDatResult != -1;
        }
        return false;
    }
}
