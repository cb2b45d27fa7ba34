/*
 * Runs on the main thread for JsBridge.translate. It turns the page's language index into a
 * language code, strips punctuation from the word, and hands a dict URL to handleUrl, which may
 * open a translation screen.
 */
package app.html;

import app.catalog.AppUtils;

import app.util.DictionaryUtils;

import app.html.WebViewController.JsBridge;

import com.evrivo.translation.SldStyleInfo;

public class TranslateRunnable implements Runnable {

  public final JsBridge bridge;
  public final String word;
  public final String language;

  @Override
  public void run() {
    final String word = this.word;
    String languageCode;
    // language is a decimal index into the current dictionary's style infos; a non-numeric value
    // throws NumberFormatException here.
    languageCode = String.valueOf(
        DictionaryUtils.reverseBytes(((SldStyleInfo) bridge.webViewController.controller.getCurrentDictionary().getStyleInfos().get(
            Integer.parseInt(this.language))).getLanguage()));
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < word.length(); i++) {
      if (!AppUtils.isPunctuation(word.charAt(i))) {
        buffer.append(word.charAt(i));
      }
    }
    WebViewController.handleUrlOf(bridge.webViewController,
            "dict:/" + bridge.webViewController.controller.getCurrentDictionary().getCurrentWordlist()
                    + "?lang=" + languageCode + "#" + buffer);
  }

  public TranslateRunnable(final JsBridge bridge, final String word, final String language) {
    this.bridge = bridge;
    this.word = word;
    this.language = language;
  }
}
