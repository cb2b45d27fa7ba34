/*
 * Variant of the XML favourites loader that builds ItemMatch nodes and resolves each article node
 * to one dictionary entry by text, sort key and an optional numeration. resolveItems finds and
 * caches the word list index for the node's language. lookupItems then selects that list, runs one
 * variant search and attaches the node's extras to the match as JSON. pushFolder puts a new node
 * into rootNodes at stack depth 2, or under the current node when the stack is deeper.
 */
package app.favourites;

import android.text.TextUtils;

import app.dictionary.Language;
import app.dictionary.ui2.BrandSpecs;
import app.util.DictionaryUtils;

import app.wordlist.WordListInfo;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class LanguageFavouritesParser extends XmlFavouritesLoader {
      /**
       * A node counts as an article only when it has both the text and the sort key attributes.
       */
      protected class ItemMatch extends FavouriteNode {

	public ItemMatch(final FavouriteNode inParent) {
	    super(inParent);
	}

	@Override
	public boolean isArticle() {
	    return attributes.containsKey(LanguageFavouritesParser.this.textKey) && attributes.containsKey(LanguageFavouritesParser.this.sortKeyKey);
	}
    }

  @Override
  public List<WordItem> resolveItems(final FavouriteNode node) throws Exception {
    // The language attribute is overwritten with "engl" before it is read, so every node is
    // resolved against the word list found for that code.
    node.attributes.put(languageKey, "engl");
    String languageName = node.attributes.get(languageKey);
    if (!languageIndexes.containsKey(languageName)) {
      Language language = Language.fromLongCode(languageName);
      int dictIndex = 0;
      final int wordlistCount = dictionary.getWordListInfoCount();
      WordListInfo wlInfo;
      int langCode;
      for (; dictIndex < wordlistCount; dictIndex++) {
        wlInfo = dictionary.getWordListInfo(dictIndex);
        langCode = DictionaryUtils.reverseBytes(wlInfo.getLanguageFrom());
        // Takes the first DICTIONARY word list whose source language, passed through reverseBytes,
        // matches; if none matches, error() is thrown.
        if (wlInfo.getType() == JNIEngine.eWordListType.DICTIONARY && langCode == language.id) {
          break;
        }
      }
      if (dictIndex >= wordlistCount) {
        throw error();
      }
      languageIndexes.put(languageName, dictIndex);
    }
    return lookupItems(node);
  }

  @Override
  public void pushFolder() {
      final FavouriteNode currentNode;
        final List<FavouriteNode> currentNodes;
        final int listIndex = tagStack.size();
        // Depth 2 starts a top-level node with no parent and depth below 2 creates nothing.
        // Greater depths nest under currentNode, which an earlier call must already have set.
        switch (listIndex) {
	    case 2: {
	          currentNodes = rootNodes;
	          currentNode = new ItemMatch(null);
	      }break;
	    default: {
    		if (listIndex <= 2) {
                return;
            }
                currentNodes = this.currentNode.currentChildren();
                currentNode = new ItemMatch(this.currentNode);
            }
      }
        // The currentNode field is updated so that later, deeper calls attach their nodes to this
        // one.
        this.currentNode = currentNode;
      currentNodes.add(currentNode);
  }

  public LanguageFavouritesParser(BrandSpecs.DictionaryHost callback, Dictionary dictionary) {
    super(callback, dictionary);
  }

  @Override
  public List<WordItem> lookupItems(FavouriteNode node) throws SAXException {
    List<WordItem> matches = new ArrayList<WordItem>(1);
dictionary.setCurrentWordlist(languageIndexes.get(node.attributes.get(languageKey)));
    // The type codes are paired by index with the values in fvals; a non-empty numeration
    // attribute adds a third pair.
    int[] ftypes = { 0, 2 };
    String[] fvals = { node.attributes.get(textKey), node.attributes.get(sortKeyKey) };
    if (!TextUtils.isEmpty(node.attributes.get(numerationKey))) {
      ftypes = new int[] { 0, 2, 11 };
      fvals = new String[] { node.attributes.get(textKey), node.attributes.get(sortKeyKey), node.attributes.get(numerationKey) };
    }
    // A negative position means no match and returns an empty list; a match whose WordItem is null
    // throws error().
    int position = dictionary.getWordByVariantArrays(ftypes, fvals, true);
    if (position >= 0) {
      WordItem match = dictionary.getWordItem(null, position, false, false);
      if (match == null) {
        throw error();
      } else {
        // The node's extras travel with the match as a JSON string set through setMediaPath.
        match.setMediaPath(readExtras(node).toJson().toString());
        matches.add(match);
      }
    }
    return matches;
  }
}
