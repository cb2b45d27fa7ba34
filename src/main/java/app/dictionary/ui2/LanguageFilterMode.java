/*
 * Brand configuration that hides every language except Chinese, byte-reversing each incoming code
 * before resolving it.
 */
package app.dictionary.ui2;

import java.util.HashSet;

import app.util.DictionaryUtils;
import app.dictionary.Language;

public class LanguageFilterMode extends BrandSpecs {

	@Override
	public boolean isLanguageHidden(int code) {
		// Only languages in this set are shown.
		HashSet<Object> shown = new HashSet<>();
		shown.add(Language.Chinese.code);
		return !shown.contains(Language.fromId(DictionaryUtils.reverseBytes(code)).code);
	}

}
