/*
 * Holds a translation fragment as a tab bar listener; it declares no methods of its own.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.TranslationFragment;

import app.dictionary.toolbar.TranslationTabs;

public class TranslationFragmentListener implements TranslationTabs.TabBarListener {
  public final TranslationFragment fragment;
  public TranslationFragmentListener(TranslationFragment f) {
    this.fragment = f;
  }
}
