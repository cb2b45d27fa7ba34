package app.dictionary;

import android.content.Context;

import app.article.block.BaseBlock;
import app.article.block.DividerBlock;
import app.dictionary.brands.BrandSelector;
import app.html.AdditionalHtmlInfo;
import app.html.HtmlBuilder;

import com.evrivo.core.Dictionary;

/**
 * Declare a concrete implementation of {@link BrandSelector} class
 * that capable to build String by given list of {@link BaseBlock} object's.
 */
public class DictionarySearch implements BrandSelector {
  public final HtmlBuilder searcher;

  public DictionarySearch(Context context, Dictionary dictionary) {
    searcher = new HtmlBuilder(context);
    searcher.setStyleList(dictionary.getStyleInfos());
    searcher.setDictionary(dictionary);
  }

  public boolean ready;

  /**
   * Simulates an incoming divider block, or starts the builder, when the first index is selected.
   *
   * @see BrandSelector#selectIndex(int)
   */
  @Override
  public void selectIndex(int index) {
    // Only index 0 has an effect. When ready is set, a divider block is fed to the builder;
    // otherwise the builder is started.
    if (index == 0) {
      if (ready)
        searcher.process(new DividerBlock());
      else searcher.begin();
    }
  }

  /**
   * Passes incoming {@link BaseBlock} object's to {@link #searcher} for further processing.
   *
   * @see BrandSelector#matches(BaseBlock)
   */
  @Override
  public boolean matches(BaseBlock sourceBlock) {
    // Every block is passed on and accepted; this never returns false.
    searcher.process(sourceBlock);
    return (true);
  }

  /** Gets current text representation of parsed article. */
  public String currentText() {
    // build2() must run before the title is read.
    searcher.build2();
    AdditionalHtmlInfo info = searcher.linkState;
    return (searcher.getTitle());
  }

}
