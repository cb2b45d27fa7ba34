/*
 * A SAX handler that builds a tree of favourite nodes from plist-style XML and, when the document
 * ends, reports folders and matched dictionary words to a host callback. startElement and
 * endElement keep a stack of open tags, checked against a fixed parent-to-child table. Each dict
 * element opens a node whose key/string pairs become attributes and whose nested arrays become
 * named child lists. At endDocument the tree is counted, the total is passed to setProgress, and
 * each root node is emitted depth-first with its folder path; articles are resolved through the
 * wordlist for their language.
 */
package app.favourites;

import android.util.Pair;

import app.dictionary.Language;
import app.dictionary.ui2.BrandSpecs;
import app.wordlist.WordListInfo;
import app.text.StringUtils;
import app.util.DictionaryUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlFavouritesLoader extends DefaultHandler {
    protected final BrandSpecs.DictionaryHost callback;
    protected final Dictionary dictionary;

	private final String plistTag = "plist";
	private final String arrayTag = "array";
	private final String dictTag = "dict";
	private final String keyTag = "key";
	private final String stringTag = "string";

	private final String nameKey = "Name";
	protected final String languageKey = "Language";
	private final String elementsKey = "Elements";
	protected final String sortKeyKey = "Sortkey";
	protected final String textKey = "Text";
	protected final String speechPartKey = "SpeechPart";
	protected final String numerationKey = "Numeration";
	private final String labelKey = "Label";
	private final String labelSizeKey = "LabelSize";
	protected final String highlightLabelsKey = "HighlightLabels";
	protected final String labelOpenKey = "LabelOpen";
	protected final String labelCloseKey = "LabelClose";

	/**
	 * Names of the open elements, outermost first; its size before a push gives the depth at which
	 * a new dict sits.
	 */
	protected final List<String> tagStack = new ArrayList<String>(6);
	/**
	 * Maps each tag to the tags allowed directly inside it. The empty key stands for the document
	 * root, so only plist may open the file, and key and string elements may contain no elements
	 * at all.
	 */
	private final Map<String, Set<String>> allowedChildren = new TreeMap<String, Set<String>>();
	{
		allowedChildren.put("", new TreeSet<String>());
		allowedChildren.put(plistTag, new TreeSet<String>());
		allowedChildren.put(arrayTag, new TreeSet<String>());
		allowedChildren.put(dictTag, new TreeSet<String>());
		allowedChildren.put(keyTag, new TreeSet<String>());
		allowedChildren.put(stringTag, new TreeSet<String>());
		allowedChildren.get("").add(plistTag);
		allowedChildren.get(plistTag).add(arrayTag);
		allowedChildren.get(arrayTag).add(dictTag);
		allowedChildren.get(dictTag).add(keyTag);
		allowedChildren.get(dictTag).add(stringTag);
		allowedChildren.get(dictTag).add(arrayTag);
	}

	/**
	 * One dict of the file: attributes holds its key/string pairs, children holds the node lists
	 * of its array-valued keys, and keyOrder records those keys in the order their arrays opened.
	 */
	protected class FavouriteNode {
		public final FavouriteNode parent;
		public final Map<String, String> attributes = new HashMap<String, String>();
		public final Map<String, List<FavouriteNode>> children = new HashMap<String, List<FavouriteNode>>();
		public final LinkedList<String> keyOrder = new LinkedList<String>();

		public FavouriteNode(FavouriteNode parent) {
			this.parent = parent;
		}

		/**
		 * Returns the list of the array opened most recently, which is where a newly started dict
		 * belongs; with no array opened yet, getLast throws NoSuchElementException.
		 */
		public List<FavouriteNode> currentChildren() {
			return children.get(keyOrder.getLast());
		}

		/**
		 * A folder reports itself with its ancestors' breadcrumbs, then passes each child a copy
		 * extended with its own name, so a folder "Verbs" under "Root" sends [Root, Verbs]. Child
		 * lists are visited in HashMap key order, not file order. An article resolves to word
		 * items reported under the current path. A node that is neither is skipped together with
		 * its children.
		 */
		public void emit(LinkedList<String> breadcrumbs) throws Exception {
			if (isFolder()) {
				callback.addFolder(attributes.get(nameKey), breadcrumbs);
				final LinkedList<String> copy = new LinkedList<String>(breadcrumbs);
				copy.add(attributes.get(nameKey));
				for (String spin : children.keySet()) {
					for (FavouriteNode node : children.get(spin)) {
						node.emit(copy);
					}
				}

			} else if (isArticle()) {
				final List<WordItem> wordItems = resolveItems(this);
				for (WordItem item : wordItems) {
					callback.addItem(item, breadcrumbs);
				}
			}
		}

		/**
		 * Counts this node and all its descendants as (folders, articles). Unlike emit, it
		 * descends into every node, and a node that passes both tests counts once in each total.
		 */
		public Pair<Integer, Integer> count() {
			int folders = isFolder() ? 1 : 0;
			int articles = isArticle() ? 1 : 0;
			for (String spin : children.keySet()) {
				for (FavouriteNode child : children.get(spin)) {
					final Pair<Integer, Integer> pair = child.count();
					folders += pair.first;
					articles += pair.second;
				}
			}
			return Pair.create(folders, articles);
		}

		public boolean isArticle() {
			return attributes.containsKey(sortKeyKey)
					&& attributes.containsKey(textKey)
					&& attributes.containsKey(speechPartKey);
		}

		/**
		 * A folder needs a name, a language and an Elements array, even an empty one.
		 */
		public boolean isFolder() {
			return attributes.containsKey(nameKey)
					&& attributes.containsKey(languageKey)
					&& children.containsKey(elementsKey);
		}
	}

	/**
	 * Null until the first array is seen; that first array becomes the root list and has no key.
	 */
	protected List<FavouriteNode> rootNodes;
	protected FavouriteNode currentNode;
	/**
	 * Holds the latest key text; it is reset at each dict and key start so characters builds it
	 * fresh.
	 */
	protected String key = null;
	protected String value;
	/**
	 * Maps a language code to its wordlist index, filled lazily by resolveItems so each language
	 * is searched for only once per loader.
	 */
	protected final Map<String, Integer> languageIndexes = new TreeMap<String, Integer>();

	/**
	 * Builds version-0 extras from the node's Label and, when LabelSize parses as positive, adds
	 * one open/close pair per HighlightLabels child. Any failure, such as a missing or non-numeric
	 * LabelSize, is printed and leaves the extras with the label and whatever pairs were read
	 * before it.
	 */
	protected FavouriteExtras readExtras(FavouriteNode node) {
		final FavouriteExtras ret = new FavouriteExtras();
		ret.version = 0;
		ret.label = node.attributes.get(labelKey);
		try {
			final int count = Integer.parseInt(node.attributes.get(labelSizeKey));
			if (count > 0) {
				for (FavouriteNode kid : node.children.get(highlightLabelsKey)) {
					ret.highlightLabels.add(Pair.create(kid.attributes.get(labelOpenKey), kid.attributes.get(labelCloseKey)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	protected SAXException error() {
		return new SAXException("favourites xml parse error");
	}

	protected List<WordItem> resolveItems(FavouriteNode node) throws Exception {
		final String language = node.attributes.get(languageKey);
		// Scans the wordlists in order for the first dictionary-type list whose source language,
		// after DictionaryUtils.reverseBytes, equals the id of the node's language; if none
		// matches, it aborts with a SAXException.
		if (!languageIndexes.containsKey(language)) {
			final Language stringLang = Language.fromLongCode(language);
			final int wordlistCount = dictionary.getWordListInfoCount();
			int index = 0;
			for (; index < wordlistCount; ++index) {
				WordListInfo info = dictionary.getWordListInfo(index);
				final int code = DictionaryUtils.reverseBytes(info.getLanguageFrom());
				if (info.getType() == JNIEngine.eWordListType.DICTIONARY && code == stringLang.id) {
					break;
				}
			}
			if (index >= wordlistCount) throw error();
			languageIndexes.put(language, index);
		}

		return lookupItems(node);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// The first array is the top-level list. Each later array opens a child list on the
		// current node under the key just read, and a second array for the same key in one dict is
		// rejected.
		if (qName.equals(arrayTag)) {
			// we skip root array
			if (rootNodes == null) {
				rootNodes = new ArrayList<FavouriteNode>();
			} else {
				final FavouriteNode parent = currentNode;
				final String key = this.key;
				if (null != parent.children.put(key, new ArrayList<FavouriteNode>())) {
					throw new IllegalStateException("Duplicates keys for Dict");
				}
				parent.keyOrder.add(key);
			}
		} else if (qName.equals(dictTag)) {
			pushFolder();
			// The key is cleared so that a string in the new dict coming before any key is
			// rejected by characters.
			key = null;
		} else if (qName.equals(keyTag)) {
			key = null;
		} else if (qName.equals(stringTag)) {
			// Clears the value so this string's text is collected fresh.
			value = null;
		}
		// The nesting check uses the innermost open tag, or the root entry when none is open; for
		// example plist > array > dict may hold key, string or array.
		String topTag = "";
		if (tagStack.size() > 0) topTag = tagStack.get(tagStack.size() - 1);
		if (! allowedChildren.get(topTag).contains(qName)) throw error();

		tagStack.add(qName);
	}

	/**
	 * Creates the node for a dict. With plist and array open (size 2) it becomes a new root node;
	 * deeper, it joins the child list most recently opened on the current node. In both cases it
	 * becomes currentNode.
	 */
	public void pushFolder() {
		switch (tagStack.size()) {
			// a dict right inside the root array starts a top-level node
			case 2:
				rootNodes.add(currentNode = new FavouriteNode(null));
				break;
			default:
				if (tagStack.size() > 2) {
					currentNode.currentChildren().add(currentNode = new FavouriteNode(currentNode));
				}
				break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// Closing a dict returns to its parent node, which is null after a root node.
		if (qName.equals(dictTag)) {
			currentNode = currentNode.parent;
		} else if (qName.equals(stringTag)) {
			// Stores the string under the latest key, so a repeated key overwrites the earlier
			// value. An empty or whitespace-only string element stores null, because characters
			// never set the value.
			currentNode.attributes.put(key, value);
		}
		if (0 == tagStack.size()) throw error();
		tagStack.remove(tagStack.size() - 1);
	}

	/**
	 * Uses the wordlist index cached by resolveItems and matches properties 0, 2 and 3 against
	 * text, sort key and speech part. A found item gets the node's extras, serialised as JSON, as
	 * its media path; no match gives an empty list.
	 */
	protected List<WordItem> lookupItems(FavouriteNode node) throws SAXException {
		final List<WordItem> ret = new ArrayList<WordItem>(1);
		dictionary.setCurrentWordlist(languageIndexes.get(node.attributes.get(languageKey)));
		// variant property ids paired with the values below
		final int[] dictIds = new int[]{0, 2, 3};
		final String[] variants = new String[]{node.attributes.get(textKey), node.attributes.get(sortKeyKey), node.attributes.get(speechPartKey)};
		final int index = dictionary.getWordByVariantArrays(dictIds, variants, true);
		if(index >= 0) {
			final WordItem item = dictionary.getWordItem(null, index, false, false);
			if (item == null) throw error();
			item.setMediaPath(readExtras(node).toJson().toString());
			ret.add(item);
		}

		return ret;
	}

	/**
	 * SAX may split one text run across several calls, so key and string text is appended across
	 * calls. Whitespace-only chunks are dropped, but kept chunks are stored untrimmed, so " run"
	 * keeps its leading space.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		final String data = new String(ch, start, length );
		final String trim = data.trim();
		if (trim.length() == 0) return;

		if (tagStack.size() == 0) throw error();
		final String tag = tagStack.get(tagStack.size() - 1);
		if (tag.equals(keyTag)) {
			if (key == null) {
				key = data;
			} else {
				key = StringUtils.concat(new StringBuilder(), key, data);
			}
		} else if (tag.equals(stringTag)) {
			// A string value must come after a key in the same dict.
			if (key == null) throw error();
			if (value == null) {
				value = data;
			} else {
				value = StringUtils.concat(new StringBuilder(), value, data);
			}
		} else if (trim.length() > 0) {
			throw error();
		}
	}

	public XmlFavouritesLoader(BrandSpecs.DictionaryHost callback, Dictionary dictionary) {
		this.callback = callback;
		this.dictionary = dictionary;
	}

	/**
	 * Counts everything first, so the host gets the total of folders plus articles before any item
	 * is emitted.
	 */
	@Override
	public void endDocument() {
		int c1 = 0;
		int c2 = 0;
		for (FavouriteNode node : rootNodes) {
			final Pair<Integer, Integer> pair = node.count();
			c1 += pair.first;
			c2 += pair.second;
		}
		final String trace = hashCode() + "|\t" +
				"XmlFavouritesLoader.endDocument; folders counter : '" + c1 + "'; " +
				"articles counter : '" + c2 + "'";
		callback.setProgress(c1 + c2);
		for (FavouriteNode node : rootNodes) {
			try {
				node.emit(new LinkedList<String>());
			} catch (BrandSpecs.DictionaryHost.HostException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
