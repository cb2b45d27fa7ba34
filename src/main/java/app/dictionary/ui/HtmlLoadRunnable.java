/*
 * Runs on the UI thread with translated HTML. Empty or null HTML finishes the fragment's activity;
 * otherwise the HTML is loaded into the fragment's web view as text/html under a fixed base URL.
 */
package app.dictionary.ui;

import android.text.TextUtils;

import com.torvibex.dictionary.TranslationMorphoFragment;

public class HtmlLoadRunnable implements Runnable {

	public final HtmlResultCallback callback;
	public final String html;


	public HtmlLoadRunnable(HtmlResultCallback callback, String html) {
		this.callback = callback;
		this.html = html;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(html))
			this.callback.fragment.getActivity().finish();
		else
			TranslationMorphoFragment.webViewOf(callback.fragment).loadDataWithBaseURL("shdd:/translation", html, "text/html", null, null);
	}

}
