package com.cyrilor.PenNative;

/** A recognition language: its name, its recogniser code, and whether it writes only macros (gestures). */
public class LanguageParametersBase {
	public static char selected;

	public String name;
	public String description;
	public char code;
	public char languageCode;
	public boolean useMacrosOnly;

	public LanguageParametersBase(String name, String description, char code) {
		this.name = name;
		this.description = description;
		this.code = code;
		this.languageCode = code;
		this.useMacrosOnly = code == HardcodedConstants.crmLanguage.crmLanguageMacro.getCode();
	}

	/** Whether the language's letters are too many for a grid and show as a list (Chinese, Japanese, Korean). */
	public static boolean a(char language) {
		return language == HardcodedConstants.crmLanguage.crmLanguageChinese.getCode()
				|| language == HardcodedConstants.crmLanguage.crmLanguageChinesePinyin.getCode()
				|| language == HardcodedConstants.crmLanguage.crmLanguageJapanese.getCode()
				|| language == HardcodedConstants.crmLanguage.crmLanguageKorean.getCode();
	}

	public static void selectLanguage(char language) {
		selected = language;
	}
}
