/*
 * SAX handler that reads a favourites plist and feeds it to a DictionaryHost as folders and word
 * items. startElement checks each tag against the allowedChildren whitelist and pushes it onto
 * elementStack. characters gathers the text of key and string elements into the field chosen by
 * the last key. endElement pops the stack, and at the close of a dict it either registers the
 * folder or resolves the entry's word in the dictionary and adds the matches. A first-level dict
 * is a folder holding a Name key and a second-level dict inside it is one entry; deeper nesting,
 * stray text or an unexpected tag throws SAXException.
 */
package app.favourites;

import android.text.TextUtils;

import app.dictionary.Language;
import app.dictionary.ui2.BrandSpecs;
import app.util.DictionaryUtils;

import app.text.StringUtils;
import app.wordlist.WordListInfo;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings("WeakerAccess")
public class FavouritesParser extends DefaultHandler
{
    public final BrandSpecs.DictionaryHost callback;
    public final Dictionary dictionary;
    public final String plistTag;
    public final String arrayTag;
    public final String dictTag;
    public final String keyTag;
    public final String stringTag;
    public final String nameTag;
    public final String languageTag;
    public final String textTag;
    public final String speechPartTag;
    public final String phraseTag;
    /**
     * Names of the currently open elements, innermost last; its top is the parent used to validate
     * tags and route text.
     */
    public final List<String> elementStack;
    /**
     * Maps a parent tag ("" for the document root) to the tags allowed inside it. key and string
     * get empty sets, so any element nested in them is rejected.
     */
    public final Map<String, Set<String>> allowedChildren;

    public boolean inDict;  //находимся внутри тега dict
    public boolean inEntry; //находимся внутри тега dict на втором уровне вложенности. первый уровень - имя листа, второй - словарная статья
    public boolean folderResolved; //добавлено имя папки к стеку родительских папок
    public String entryName; //тут храним содержимое тега <string> следующего за тегом <key> содержащим текст <string>Name</string>
    public String wordText; //тут храним содержимое тега <string> следующего за тегом <key> содержащим текст <string>Text</string>
    public String speechParts; //тут храним содержимое тега <string> следующего за тегом <key> содержащим текст <string>SpeechPart</string>
    public String language; //тут храним содержимое тега <string> следующего за тегом <key> содержащим текст <string>Language</string>
    public String phraseText; //тут храним содержимое тега <string> следующего за тегом <key> содержащим текст <string>phrase</string>
    public String currentKey;
    /**
     * Caches language code to word list index, so the word list scan runs once per language per
     * parse.
     */
    public final Map<String, Integer> dictIndexes;

    public FavouritesParser(BrandSpecs.DictionaryHost callback, Dictionary dictionary) {
        this.callback = callback;
        this.dictionary = dictionary;
        this.plistTag = "plist";
        this.arrayTag = "array";
        this.dictTag = "dict";
        this.keyTag = "key";
        this.stringTag = "string";
        this.nameTag = "Name";
        this.languageTag = "Language";
        this.textTag = "Text";
        this.speechPartTag = "SpeechPart";
        this.phraseTag = "phrase";

        this.elementStack = new ArrayList<>(6);
        this.allowedChildren = new TreeMap<>();
        this.allowedChildren.put("", new TreeSet<String>());
        this.allowedChildren.put(plistTag, new TreeSet<String>());
        this.allowedChildren.put(arrayTag, new TreeSet<String>());
        this.allowedChildren.put(dictTag, new TreeSet<String>());
        this.allowedChildren.put(keyTag, new TreeSet<String>());
        this.allowedChildren.put(stringTag, new TreeSet<String>());

        this.allowedChildren.get("").add(plistTag);
        this.allowedChildren.get(plistTag).add(arrayTag);
        this.allowedChildren.get(arrayTag).add(dictTag);
        this.allowedChildren.get(dictTag).add(keyTag);
        this.allowedChildren.get(dictTag).add(stringTag);
        // The allowed chain is plist > array > dict > key/string/array > dict, which lets a folder
        // dict hold an array of entry dicts.
        this.allowedChildren.get(dictTag).add(arrayTag);
        this.inDict = false;
        inEntry = false;
        folderResolved = false;
        entryName = null;
        wordText = null;
        speechParts = null;
        language = null;
        phraseText = null;
        currentKey = null;
        dictIndexes = new TreeMap<String, Integer>();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // At a closing dict, the entry level emits items and the folder level makes sure the
        // folder exists. A dict closed in neither state means the document is unbalanced.
        if (qName.equals(dictTag)) {
            if (inEntry) {
                // The list is still empty when passed to addFolder, so the folder is created at
                // root; entryName is appended afterwards to form the parent path of the items.
                List<String> folder = new ArrayList<>(1);
                // The first entry creates its folder lazily, or the folder dict's close does so if
                // there were no entries; folderResolved stops it being added twice. The Name
                // string must therefore come before the first entry, or entryName is empty here
                // and the parse fails.
                if (!folderResolved) {
                    if (TextUtils.isEmpty(entryName)) {
                        throw createError();
                    }
                    if (!this.callback.addFolder(entryName, folder)) {
                        throw createError();
                    }
                    folderResolved = true;
                }
                folder.add(entryName);

                List<WordItem> items;
                // An entry missing Text, SpeechPart or Language is skipped without error.
                if (!TextUtils.isEmpty(wordText) && !TextUtils.isEmpty(speechParts) && !TextUtils.isEmpty(language)) {
                    if (!dictIndexes.containsKey(language)) {
                        // Looks for the first word list of type DICTIONARY whose getLanguageFrom
                        // value, passed through DictionaryUtils.reverseBytes, equals the id of the
                        // language parsed from the long code.
                        Language targetLanguage = Language.fromLongCode(language);
                        int dictIndex = 0;
                        final int wordlistCount = dictionary.getWordListInfoCount();
                        WordListInfo wordListInfo;
                        int langCode;
                        for (; dictIndex < wordlistCount; dictIndex++) {
                            wordListInfo = dictionary.getWordListInfo(dictIndex);
                            langCode = DictionaryUtils.reverseBytes(wordListInfo.getLanguageFrom());
                            if ((wordListInfo.getType() == JNIEngine.eWordListType.DICTIONARY
                                            && langCode == targetLanguage.id)) {
                                break;
                            }
                        }
                        // If no word list matches, the whole parse is aborted.
                        if (dictIndex >= wordlistCount) {
                            throw createError();
                        }
                        dictIndexes.put(language, dictIndex);
                    }
                    items = parseWords();
                    if (items == null) {
                        throw createError();
                    }
                    // A null item or a false from the host aborts the parse with SAXException.
                    for (WordItem item : items) {
                        if (item == null) {
                            throw createError();
                        }

                        if (!callback.addItem(item, folder)) {//если элемент не удалось сохранить, кидаем ошибку и прерываем инициализацию
                            throw createError();
                        }
                    }
                }
                else {
                    String message = hashCode() + "|\tOldaeXmlFavouritesLoader.endElement. Incorrect element data";
                }
                // Only inEntry is cleared; inDict stays true, so more entries of the same folder
                // can follow.
                inEntry = false;
            } else if (inDict) {
                // A folder dict closed without entries still registers its folder, as long as it
                // had a non-empty Name.
                if (!folderResolved) {
                    ArrayList<String> folder = new ArrayList<>(0);
                    if (TextUtils.isEmpty(entryName)) {
                        throw createError();
                    }
                    if (!callback.addFolder(entryName, folder)) {
                        throw createError();
                    }
                    folderResolved = true;
                }
                inDict = false;
            } else {
                throw createError();
            }
        }
        // Popping happens for every end tag, also after the dict handling above. An end tag with
        // an empty stack means more closes than opens.
        int parentDepth = elementStack.size();
        if (parentDepth == 0) {
            throw createError();
        }
        elementStack.remove(parentDepth - 1);
    }

    /**
     *
     * @return список WordItem - статей для нашего слова с переводом
     */
    public List<WordItem> parseWords() throws SAXException {
        // Uses the index endElement cached for this entry's language. Splitting "noun, verb" gives
        // "noun" and " verb", and each part is trimmed and looked up separately. A part with a
        // negative position is skipped; a match whose WordItem is null aborts the parse.
        dictionary.setCurrentWordlist(dictIndexes.get(language));
        String[] partsOfSpeech = speechParts.split(",");//могут быть разные части речи
        List<WordItem> matchedArticles = new ArrayList<>(partsOfSpeech.length);
        for (String partOfSpeech : partsOfSpeech) {
            String chunk = partOfSpeech.trim();
            int position = dictionary.matchWithVariants(wordText, chunk, true);
            if (position >= 0) {
                WordItem wordItem = dictionary.getWordItem(null, position, false, false);
                if (wordItem == null) {
                    throw createError();
                }
                matchedArticles.add(wordItem);
            }
        }
        return matchedArticles;
    }

    /**
     * Builds a new exception on each call, and callers throw it.
     */
    public SAXException createError() {
        return new SAXException("favourites xml parse error");
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one text node over several calls, so every field below appends rather
        // than replaces.
        String data = new String(ch, start, length);
        String trimmed = data.trim();
        // Outside any dict only whitespace is accepted, such as the indentation between plist,
        // array and dict tags.
        if (!inEntry && !inDict) {
            if (trimmed.length() == 0) {
                return;//Пока игнорируем отступы и переводы строк которые имеют место быть в файле
            } else {
                throw createError();
            }
        }
        int parentDepth = elementStack.size();
        if (parentDepth == 0) {
            throw createError();
        }
        String parent = elementStack.get(parentDepth - 1);

        // The text inside key decides which field the next string fills. startElement clears
        // currentKey at each key and dict opening. The comparison uses untrimmed text, so
        // whitespace around a key name keeps it from matching. Text placed directly inside dict or
        // array falls through both branches and is ignored.
        if (parent.equals(keyTag)) {
            if (currentKey == null) {
                currentKey = data;
            } else {
                currentKey = StringUtils.concat(new StringBuilder(), currentKey, data); //текст может прийти несколькими частями
            }
        } else if (parent.equals(stringTag)) {
            if (currentKey == null) {
                throw createError();
            }
            if (currentKey.equals(nameTag)) { //<key>Name</key>
                // Name is accepted only at folder level, meaning inside a dict but not inside an
                // entry.
                if (!inDict || (inDict && inEntry)/*Name должен содержаться только в плоскости словаря*/) {
                    throw createError();
                }
                if (entryName == null) {
                    entryName = data;//содержимое <string>
                } else {
                    entryName = StringUtils.concat(new StringBuilder(), entryName, data);
                }
            } else if (currentKey.equals(languageTag)) {
                // Unlike Text, SpeechPart and phrase, a Language value outside an entry is ignored
                // instead of rejected.
                if (inEntry) {
                    if (language == null) {
                        language = data;
                    } else {
                        language = StringUtils.concat(new StringBuilder(), language, data);
                    }
                }
            } else if (currentKey.equals(textTag)) {// <key>Text</key>
                if (!inEntry) {
                    throw createError();
                }
                if (wordText == null) {
                    wordText = data;
                } else {
                    wordText = StringUtils.concat(new StringBuilder(), wordText, data);
                }
            } else if (currentKey.equals(speechPartTag)) { // <key>SpeechPart</key>
                if (!inEntry) {
                    throw createError();
                }
                if (speechParts == null) {
                    speechParts = data;
                } else {
                    speechParts = StringUtils.concat(new StringBuilder(), speechParts, data);
                }
            } //начинаются фразы
            else if (currentKey.equals(phraseTag)) {
                if (!inEntry) {
                    throw createError();
                }
                if (phraseText == null) {
                    phraseText = data;
                } else {
                    phraseText = StringUtils.concat(new StringBuilder(), phraseText, data);
                }
            } else if (trimmed.length() > 0) {
                throw createError();
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The first dict starts a folder and resets its name. A second dict inside a folder starts
        // an entry and clears its fields. A third level is rejected.
        if (qName.equals(dictTag)) {
            if (!inDict) {
                inDict = true;
                folderResolved = false;
                entryName = null;
            } else if (inEntry) {
                throw createError(); //двухуровневые папки не допускаются
            } else {
                inEntry = true;
                wordText = null;
                speechParts = null;
                language = null;
                phraseText = null;
            }
            currentKey = null;
        } else if (qName.equals(keyTag)) {
            currentKey = null; //нулим текст нашего ключа
        }
        // Root elements get "" as parent, so only plist can be the document element. Every tag
        // that passes the check is itself a key of allowedChildren, so the lookup for its children
        // always finds a set.
        String parent;
        int parentDepth = elementStack.size();
        if (parentDepth > 0) {
            parent = elementStack.get(parentDepth - 1);
        } else {
            parent = "";
        }
        if (!allowedChildren.get(parent).contains(qName)) {
            throw createError(); //на всякий случай проверяем правильность тегов
        }
        elementStack.add(qName);
    }
}
