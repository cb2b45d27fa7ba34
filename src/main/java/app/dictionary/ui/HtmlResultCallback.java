/*
 * Receives a background result, casts it to a String of HTML and posts an HtmlLoadRunnable to the
 * fragment activity's UI thread. The transformer always returns null.
 */
package app.dictionary.ui;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.TranslationMorphoFragment;

public class HtmlResultCallback implements Utils.Transformer {

	public final TranslationMorphoFragment fragment;


	public HtmlResultCallback(TranslationMorphoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object apply(Object result) {
		String html = (String) result;
		this.fragment.getActivity().runOnUiThread(new HtmlLoadRunnable(this, html));
		return null;
	}

}
