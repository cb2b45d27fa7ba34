/*
 * Holds one dictionary word as a SearchKey extended with text, list, display and content state,
 * such as flags, translation pairs, media indexes and hierarchy data. Several accessors use names
 * that differ from the inherited field they touch: global id is flags, alternate list id is
 * endIndex, real list id is headIndex, secondary text is language, subtitle is dictionaryName,
 * details is filter, and flagged is fromHistory. equals compares the list index each side's list
 * type selects, then flags, filter, query, language, dictionary name and title; hashCode draws on
 * a subset of these. The copy constructor shares the references it copies, and the with- methods
 * change this item and return it for chaining.
 */
package com.evrivo.core;

import android.text.TextUtils;

import app.dictionary.DictionaryController;
import app.dictionary.SearchKey;
import app.dictionary.SearchResult;
import app.dictionary.TranslateArgs;
import app.dictionary.WordPair;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WordItem
  extends SearchKey
{
  public static final long serialVersionUID = 1L;
  public boolean abbreviated;
  public boolean autoSearch;
  public boolean checked;
  public boolean crossReference;
  public byte[] data;
  public SearchResult dataSource;
  public boolean enabled = true;
  public List<Dictionary.IndexRange> entries;
  public boolean exact;
  public boolean expanded;
  public boolean favorite;
  public TranslateArgs formatting = new TranslateArgs();
  public boolean hasExample;
  public boolean inDictionary;
  public int index = -1;
  public int itemId = -1;
  public String label;
  public int length;
  public LinkedList<Integer> listIds;
  public boolean loaded;
  public boolean marked = false;
  public String mediaPath;
  public String notes;
  public int offset;
  public String partOfSpeech;
  public String paths;
  public String pronunciation;
  public boolean reversed;
  public boolean selected = false;
  public String sourceLabel;
  public String title = null;
  public String transcription;
  public String transliteration;
  /**
   * Each key maps to an array of pairs: text at each even index, and an Integer in the odd slot
   * after it.
   */
  public Map<Integer, Object[]> translations;
  public String lockState;
  /**
   * Nine slots, reached through getField and setField; a position outside 0 to 8 throws
   * ArrayIndexOutOfBoundsException.
   */
  public String[] fields = new String[9];
  public int groupIndex;
  public boolean obsolete;
  public boolean phrase;
  public int rank;
  public boolean starred;
  public int sequence;
  public HashSet<String> variants;
  public boolean visible = true;
  public boolean wildcard;
  public boolean pinned;
  public HashSet<String> related;
  
  public WordItem()
  {
    // loaded starts as whether BrandSpecs reports the current product as active, using UNKNOWN
    // when the application has no product. FolderItem and WordEntry reach this check through their
    // implicit super call. The copy constructor does not reach it and copies loaded instead.
    this.loaded = BrandSpecs.getInstance().isProductActive(LaunchApplication.instance.hasProduct() ? DictionaryController.ProductType.fromCatalog(LaunchApplication.getCurrentProduct()) : DictionaryController.ProductType.UNKNOWN);
  }
  
  public boolean isStyled()
  {
	    return getFormatting().enabled;
  }

  public static abstract interface WordItemTransform
  {
    public abstract WordItem apply(WordItem item);
  }
  
  @Override
  public boolean equals(Object obj) {
      if (this == obj)
          return true;
      if (obj == null)
          return false;
      if (!(obj instanceof WordItem))
          return false;

      //-----  cmp index
      boolean isIndexEq = false;

      WordItem other = (WordItem) obj;
      if (this == obj) {
          isIndexEq = true;
      } else if (obj instanceof SearchKey) {
          SearchKey other2 = (SearchKey) obj;
          // A side uses headIndex when its list type is REGULAR_SEARCH or it came from history,
          // and endIndex otherwise. Example: this is a regular search with headIndex 5, and the
          // other is neither with endIndex 5, so the indexes match.
          final boolean isFromHistory = (wordListType == JNIEngine.eWordListType.REGULAR_SEARCH || fromHistory);
          final boolean isFromHistory2 = (other2.wordListType == JNIEngine.eWordListType.REGULAR_SEARCH || other2.fromHistory);

          if (isFromHistory) {
              if (isFromHistory2) {
                  isIndexEq = (headIndex == other2.headIndex);
              } else {
                  isIndexEq = (headIndex == other2.endIndex);
              }
          } else {
              if (isFromHistory2) {
                  isIndexEq = (endIndex == other2.headIndex);
              } else {
                  isIndexEq = (endIndex == other2.endIndex);
              }
          }
          if (isIndexEq) {
              isIndexEq = (flags == other2.flags);
          }
          if (isIndexEq) {
              // The null-safe pattern: two nulls match, and null against non-null fails. The
              // checks for query, language and dictionaryName below follow the same shape.
              if (filter == null) {
                  if (other2.filter != null) {
                      isIndexEq = false;
                  }
              } else {
                  isIndexEq = filter.equals(other2.filter);
              }
          }
          if (isIndexEq) {
              if (query == null) {
                  if (other2.query != null) {
                      isIndexEq = false;
                  }
              } else {
                  isIndexEq = (query.equals(other2.query) || (flags == other2.flags));
              }
          }
          if (isIndexEq) {
              if (language == null) {
                  if (other2.language != null) {
                      isIndexEq = false;
                  }
              } else {
                  isIndexEq = language.equals(other2.language);
              }
          }
          if (isIndexEq) {
              if (dictionaryName == null) {
                  if (other2.dictionaryName != null) {
                      isIndexEq = false;
                  }
              } else {
                  isIndexEq = dictionaryName.equals(other2.dictionaryName);
              }
          }
      }

      //-----  cmp title
      boolean isTitleEq = isIndexEq;

      // The title is checked only after the index stage passed; a failed index stage already makes
      // the result false.
      if (isIndexEq) {
          if (title == null) {
              if (other.title != null) {
                  isTitleEq = false;
              }
          } else if (!title.equals(other.title)) {
              isTitleEq = false;
          }
      }

      return isTitleEq;
  }

  public void setStyled(boolean styled) {
      // formatting may be shared with copies made through the copy constructor, so this changes
      // the styling of every item that holds the same object.
      getFormatting().enabled = styled;
  }

  public WordItem(WordItem item)
  {
    // Fields are assigned one by one. The arrays, lists, maps, sets, formatting, filter and
    // dataSource then refer to the same objects as in item, so a change inside them through either
    // item shows in both. The field initializers run first, so their fresh TranslateArgs and
    // String[9] are replaced here.
    this.itemId = item.itemId;
    this.query = item.query;
    this.translations = item.translations;
    this.inDictionary = item.inDictionary;
    this.index = item.index;
    this.listIndex = item.listIndex;
    this.wordListType = item.wordListType;
    this.fromHistory = item.fromHistory;
    this.endIndex = item.endIndex;
    this.selected = item.selected;
    this.title = item.title;
    this.filter = item.filter;
    this.listIds = item.listIds;
    this.paths = item.paths;
    this.starred = item.starred;
    this.pinned = item.pinned;
    this.loaded = item.loaded;
    this.expanded = item.expanded;
    this.flags = item.flags;
    this.headIndex = item.headIndex;
    this.abbreviated = item.abbreviated;
    this.reversed = item.reversed;
    this.marked = item.marked;
    this.partOfSpeech = item.partOfSpeech;
    this.language = item.language;
    this.dictionaryName = item.dictionaryName;
    this.transcription = item.transcription;
    this.pronunciation = item.pronunciation;
    this.variants = item.variants;
    this.sourceLabel = item.sourceLabel;
    this.favorite = item.favorite;
    this.hasExample = item.hasExample;
    this.obsolete = item.obsolete;
    this.crossReference = item.crossReference;
    this.sequence = item.sequence;
    this.label = item.label;
    this.wildcard = item.wildcard;
    this.checked = item.checked;
    this.phrase = item.phrase;
    this.exact = item.exact;
    this.data = item.data;
    this.fields = item.fields;
    this.offset = item.offset;
    this.length = item.length;
    this.transliteration = item.transliteration;
    this.formatting = item.formatting;
    this.groupIndex = item.groupIndex;
    this.notes = item.notes;
    this.rank = item.rank;
    this.mediaPath = item.mediaPath;
    this.visible = item.visible;
    this.enabled = item.enabled;
    this.entries = item.entries;
    this.autoSearch = item.autoSearch;
    this.dictId = item.dictId;
    this.version = item.version;
    this.customList = item.customList;
    this.verifyText = item.verifyText;
    this.lookupText = item.lookupText;
    this.etymologyTranslation = item.etymologyTranslation;
    this.definition = item.definition;
    this.stylizedText = item.stylizedText;
    this.pictureIndex = item.pictureIndex;
    this.soundIndex = item.soundIndex;
    this.hierarchy = item.hierarchy;
    this.audioFile = item.audioFile;
    this.translationCount = item.translationCount;
    this.languageCode = item.languageCode;
    this.translationPicture = item.translationPicture;
    this.notSortedGlobalIndex = item.notSortedGlobalIndex;
    this.specialLanguage = item.specialLanguage;
    this.level = item.level;
    this.opened = item.opened;
    this.unread = item.unread;
    this.visited = item.visited;
    this.dataSource = item.dataSource;
    this.related = item.related;
  }
  
  public static boolean isValid(WordItem item)
  {
    // Null-safe: a null item, or a list index of -1, counts as invalid.
    return (item != null) && (item.getListIndex() != -1);
  }
  
  public WordItem copy()
  {
    // A shallow copy: see the copy constructor for which objects end up shared.
    return new WordItem(this);
  }
  public void addTranslations(HashMap<Integer, Object[]> translations)
  {
    // A TreeMap keeps keys in ascending order. putAll replaces the array of any key already
    // present instead of merging its pairs, and a map shared with a copy grows for both items.
    if (this.translations == null) {
      this.translations = new TreeMap<>();
    }
    this.translations.putAll(translations);
  }

    public String getTitle() {
        return this.title;
    }

  public int getIndex() {
    return this.index;
  }

  public int getLength() {
    return this.length;
  }

  public TranslateArgs getFormatting() {
    return this.formatting;
  }

  public JNIEngine.eWordListType getWordListType()
  {
    return this.wordListType;
  }
  
  public String getWord()
  {
    return this.query;
  }
  
  public String getPartOfSpeech()
  {
    return this.partOfSpeech;
  }
  
  public String getSecondaryText()
  {
    return this.language;
  }
  
  public String getTranscription()
  {
    return this.transcription;
  }
  
  public boolean isCrossReference()
  {
    return this.crossReference;
  }
  
  public boolean hasContent()
  {
    // Only null variants count as missing, so an empty set still gives true. A null or empty title
    // alone gives false.
    return (getVariants() != null) || (!TextUtils.isEmpty(getTitle()));
  }
  
  @Override
  public int hashCode()
  {
    // Built from flags, language, dictionaryName and title, all of which equals requires to match,
    // so equal items hash alike. Changing any of them while the item is a key in a hash-based
    // collection makes it unfindable there. Example: flags 0 with the three strings null gives
    // 923521.
    int result = 31 * (this.flags + 31);
    result = 31 * (31 * (result + (this.language != null ? this.language.hashCode() : 0)) + (this.dictionaryName != null ? this.dictionaryName.hashCode() : 0));
    return result + (this.title != null ? this.title.hashCode() : 0);
  }
  
  public boolean hasExample()
  {
    return this.hasExample;
  }
  
  public boolean isInDictionary()
  {
    return this.inDictionary;
  }
  
  public boolean hasDataSource()
  {
    return this.dataSource != null;
  }
  
  public boolean hasListIds()
  {
    return (this.listIds != null) && (!this.listIds.isEmpty());
  }
  
  public boolean isObsolete()
  {
    return this.obsolete;
  }
  
  public boolean isSelected()
  {
    return this.selected;
  }
  
  public boolean isMarked()
  {
    return this.marked;
  }
  
  public boolean isAutoSearch()
  {
    return this.autoSearch;
  }
  
  public boolean isFavorite()
  {
    return this.favorite;
  }
  
  public boolean isFlagged()
  {
    return this.fromHistory;
  }
  
  public boolean isAbbreviated()
  {
    return this.abbreviated;
  }
  
  public boolean isLocked()
  {
    // Null-safe: only the exact lowercase string counts, and a null lockState is not locked.
    return "locked".equals(this.lockState);
  }
  
  public boolean isStarred()
  {
    return this.starred;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public boolean isVisible()
  {
    // Gives false whenever BrandSpecs has display turned off, whatever visible holds.
    return this.visible && BrandSpecs.getInstance().isDisplayEnabled();
  }
  
  public boolean isReversed()
  {
    return this.reversed;
  }
  
  public boolean isLoaded()
  {
    return this.loaded;
  }
  
  public void setWordListType(JNIEngine.eWordListType wordListType)
  {
    this.wordListType = wordListType;
  }
  
  public WordItem setListIds(LinkedList<Integer> listIds)
  {
    this.listIds = listIds;
    return this;
  }
  
  public WordItem setExpanded(boolean expanded)
  {
    this.expanded = expanded;
    return this;
  }
  
  public String getTranslation(int key, int position)
  {
    // The text of pair position p sits at index p*2: position 1 reads index 2. A null map or a
    // missing key throws NullPointerException, unlike getTranslationCount.
    return (String)this.translations.get(Integer.valueOf(key))[(position * 2)];
  }
  
  public void setField(int position, String value)
  {
    this.fields[position] = value;
  }
  
  public void setDataSource(SearchResult dataSource)
  {
    this.dataSource = dataSource;
  }
  
  public void setFormatting(TranslateArgs formatting)
  {
    this.formatting = formatting;
  }
  
  public void setDetails(WordPair details)
  {
    this.filter = details;
  }
  
  public void setGroupIndex(Integer groupIndex)
  {
    // A null group index is stored as -1.
    this.groupIndex = groupIndex == null ? -1 : groupIndex.intValue();
  }
  
  public void setLabel(String label)
  {
    this.label = label;
  }
  
  public void setPartOfSpeech(String partOfSpeech)
  {
    this.partOfSpeech = partOfSpeech;
  }
  
  public void setVariants(HashSet<String> variants)
  {
    this.variants = variants;
  }
  
  public void setEntries(List<Dictionary.IndexRange> entries)
  {
    this.entries = entries;
  }
  
  public void setData(byte[] data)
  {
    this.data = data;
  }
  
  public int getTranslationValue(int key, int position)
  {
    // Reads the odd slot p*2+1 (position 1 reads index 3) and unboxes it, so a missing key or a
    // null slot throws.
    return ((Integer)this.translations.get(Integer.valueOf(key))[(position * 2 + 1)]).intValue();
  }
  
  public String getField(int position)
  {
    return this.fields[position];
  }
  
  public void setMediaPath(String mediaPath)
  {
    this.mediaPath = mediaPath;
  }
  
  public void setRelated(HashSet<String> related)
  {
    this.related = related;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  public void setSecondaryText(String secondaryText)
  {
    this.language = secondaryText;
  }
  
  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }
  
  public boolean isChecked()
  {
    return this.checked;
  }
  
  public boolean isSupported()
  {
    return BrandSpecs.getInstance().isSupported(this);
  }
  
  public int getTranslationCount(int key)
  {
    int count = 0;
    if (this.translations != null)
    {
      Object[] values = this.translations.get(Integer.valueOf(key));
      if (values != null) {
        // Example: the array ["a", 3, "b", 7] gives 2. A null map or a missing key gives 0.
        count = values.length / 2;
      }
    }
    return count;
  }

    public String getSubtitle() {
        return this.dictionaryName;
    }

    public WordItem withTitle(String title) {
        this.title = title;
        return this;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public WordItem withLoaded(boolean loaded) {
        this.loaded = loaded;
        return this;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

  public synchronized void swapWordAndSecondary()
  {
    // Nothing changes when the secondary text is null or empty. The method holds this item's
    // monitor while the two fields are exchanged.
    if (!TextUtils.isEmpty(getSecondaryText()))
    {
      String word = this.query;
      this.query = this.language;
      this.language = word;
    }
  }
  
  public void setGlobalId(int globalId)
  {
    // flags takes part in equals and hashCode, so this changes both.
    this.flags = globalId;
  }
  
  public void setLockState(String lockState)
  {
    this.lockState = lockState;
  }
  
  public void setMarked(boolean marked)
  {
    this.marked = marked;
  }
  
  public boolean isExpanded()
  {
    return this.expanded;
  }
  
  public String getLabel()
  {
    return this.label;
  }

  public void setPronunciation(String pronunciation)
  {
    this.pronunciation = pronunciation;
  }
  
  public void setAutoSearch(boolean autoSearch)
  {
    this.autoSearch = autoSearch;
  }
  
  public WordItem withAltListId(int altListId)
  {
    // endIndex is the index equals uses for a side that is neither a regular search nor from
    // history.
    this.endIndex = altListId;
    return this;
  }
  
  public WordItem withPaths(String paths)
  {
    this.paths = paths;
    return this;
  }
  
  public void setFavorite(boolean favorite)
  {
    this.favorite = favorite;
  }
  
  public void setLength(int length)
  {
    this.length = length;
  }
  
  public WordPair getDetails()
  {
    return this.filter;
  }
  
  public void setSubtitle(String subtitle)
  {
    this.dictionaryName = subtitle;
  }
  
  public void setFlagged(boolean flagged)
  {
    this.fromHistory = flagged;
  }
  
  public void setRank(int rank)
  {
    this.rank = rank;
  }
  
  public byte[] getData()
  {
    return this.data;
  }
  
  public HashSet<String> getVariants()
  {
    return this.variants;
  }
  
  public void setTransliteration(String transliteration)
  {
    this.transliteration = transliteration;
  }
  
  public void setCrossReference(boolean crossReference)
  {
    this.crossReference = crossReference;
  }
  
  public void setOffset(int offset)
  {
    this.offset = offset;
  }
  
  public String getMediaPath()
  {
    return this.mediaPath;
  }
  
  public void setNotes(String notes)
  {
    this.notes = notes;
  }
  
  public void setHasExample(boolean hasExample)
  {
    this.hasExample = hasExample;
  }
  
  public WordItem withWord(String word)
  {
    this.query = word;
    return this;
  }
  
  public HashSet<String> getRelated()
  {
    return this.related;
  }
  
  public void setObsolete(boolean obsolete)
  {
    this.obsolete = obsolete;
  }
  
  public void setRealListId(int realListId)
  {
    // headIndex is the index equals uses for a side that is a regular search or from history.
    this.headIndex = realListId;
  }
  
  public int getGlobalId()
  {
    return this.flags;
  }
  
  public WordItem withInDictionary(boolean inDictionary)
  {
    this.inDictionary = inDictionary;
    return this;
  }
  
  public WordItem withSequence(int sequence)
  {
    this.sequence = sequence;
    return this;
  }
  
  public void setSourceLabel(String sourceLabel)
  {
    this.sourceLabel = sourceLabel;
  }
  
  public int getAltListId()
  {
    return this.endIndex;
  }
  
  public SearchResult getDataSource()
  {
    return this.dataSource;
  }
  
  public void setAbbreviated(boolean abbreviated)
  {
    this.abbreviated = abbreviated;
  }
  
  public WordItem setIndex(int index)
  {
    this.index = index;
    return this;
  }
  
  public List<Dictionary.IndexRange> getEntries()
  {
    return this.entries;
  }
  
  public void setStarred(boolean starred)
  {
    this.starred = starred;
  }
  
  public void setTranscription(String transcription)
  {
    this.transcription = transcription;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public int getGroupIndex()
  {
    return this.groupIndex;
  }
  
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }
  
  public int getOffset()
  {
    return this.offset;
  }
  
  public String getPronunciation()
  {
    return this.pronunciation;
  }
  
  public String getPaths()
  {
    return this.paths;
  }
  
  public LinkedList<Integer> getListIds()
  {
    return this.listIds;
  }
  
  public int getItemId()
  {
    return this.itemId;
  }
  
  public int getRealListId()
  {
    return this.headIndex;
  }
  
  public int getSequence()
  {
    return this.sequence;
  }
  
  public String getTransliteration()
  {
    return this.transliteration;
  }
  
  public int dictId;
  public String version;
  public boolean customList;
  public String verifyText;
  public String lookupText;
  public String etymologyTranslation;
  public String definition;
  public String stylizedText;
  public int pictureIndex = -1;
  /**
   * The default of -1 makes hasSound false until a sound index is set.
   */
  public int soundIndex = -1;
  public boolean hierarchy;
  public String audioFile;
  public int translationCount;
  public int languageCode;
  public String translationPicture;
  public int notSortedGlobalIndex = -1;
  public boolean specialLanguage;
  public int level = -1;
  public boolean opened;
  public boolean unread;
  public boolean visited;

  public void setDictId(int dictId)
  {
    this.dictId = dictId;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public void setCustomList(boolean customList)
  {
    this.customList = customList;
  }

  /**
   * The headword variant the word is checked against when it is looked up again.
   */
  public String getVerifyText()
  {
    return this.verifyText;
  }

  public void setVerifyText(String verifyText)
  {
    this.verifyText = verifyText;
  }

  /**
   * The text the word is looked up by.
   */
  public String getLookupText()
  {
    return this.lookupText;
  }

  public void setLookupText(String lookupText)
  {
    this.lookupText = lookupText;
  }

  public void setEtymologyTranslation(String etymologyTranslation)
  {
    this.etymologyTranslation = etymologyTranslation;
  }

  public void setDefinition(String definition)
  {
    this.definition = definition;
  }

  public void setStylizedText(String stylizedText)
  {
    this.stylizedText = stylizedText;
  }

  public int getPictureIndex()
  {
    return this.pictureIndex;
  }

  public void setPictureIndex(int pictureIndex)
  {
    this.pictureIndex = pictureIndex;
  }

  public void setSoundIndex(int soundIndex)
  {
    this.soundIndex = soundIndex;
  }

  /**
   * The word has a sound in the base.
   */
  public boolean hasSound()
  {
    // Any value of zero or more counts, including index 0.
    return this.soundIndex >= 0;
  }

  /**
   * The item is a level of a hierarchy list, with words under it.
   */
  public boolean isHierarchy()
  {
    return this.hierarchy;
  }

  public void setHasHierarchy(boolean hierarchy)
  {
    this.hierarchy = hierarchy;
  }

  public void setAudioFile(String audioFile)
  {
    this.audioFile = audioFile;
  }

  /**
   * Number of the word's translations in the base.
   */
  public int getTranslationCount()
  {
    return this.translationCount;
  }

  public void setTranslationCount(int translationCount)
  {
    this.translationCount = translationCount;
  }

  public void setLanguageCode(int languageCode)
  {
    this.languageCode = languageCode;
  }

  public void setTranslationPicture(String translationPicture)
  {
    this.translationPicture = translationPicture;
  }

  public void setNotSortedGlobalIndex(int notSortedGlobalIndex)
  {
    this.notSortedGlobalIndex = notSortedGlobalIndex;
  }

  public void setSpecialLanguage(boolean specialLanguage)
  {
    this.specialLanguage = specialLanguage;
  }

  /**
   * Text blocks of the article are joined before words are matched in them: the language (Chinese, Japanese,
   * Korean) does not part its words with spaces.
   */
  public boolean shouldMergeTextBlocks()
  {
    return this.specialLanguage;
  }

  public void setLevel(int level)
  {
    this.level = level;
  }

  public void setOpened(boolean opened)
  {
    this.opened = opened;
  }

  public void setUnread(boolean unread)
  {
    this.unread = unread;
  }

  public void setVisited(boolean visited)
  {
    this.visited = visited;
  }

  /**
   * The article can hide and show blocks: the open base has lists of articles' hidden blocks.
   */
  public boolean hasHideBlocks()
  {
    DictionaryController controller = LaunchApplication.instance.getDictionaryController();
    // Gives false when there is no controller or no dictionary set, rather than throwing.
    return controller != null && controller.dictionarySet != null
        && !controller.dictionarySet.getArticlesHideInfoIndexes().isEmpty();
  }

  /**
   * The word was found by a search, not read from a list.
   */
  public boolean isSearchResultItem()
  {
    // The same test as hasDataSource.
    return this.dataSource != null;
  }

  /**
   * The word sits inside levels of a hierarchy list.
   */
  public boolean isNested()
  {
    // The same test as hasListIds.
    return this.listIds != null && !this.listIds.isEmpty();
  }

  public boolean isGlobalIndexed()
  {
    // Any flags value of zero or more counts as indexed.
    return getGlobalId() >= 0;
  }

  /**
   * A folder of the favourites, shown among their words.
   */
  public static class FolderItem
    extends WordItem
  {
    public FolderItem(String path)
    {
      // The path is stored both as paths and as the word, so getWord returns the folder's path.
      withPaths(path);
      withWord(path);
    }
  }

  public static class WordEntry
    extends WordItem
  {
    public WordEntry(String word)
    {
      // Only the word is set; everything else keeps the defaults from the no-arg constructor.
      withWord(word);
    }
  }

    @Override
    public String toString() {
        // Appends to the SearchKey text, for example " word:x ... [altListId::[1, 2]:listIndex]
        // globalId:..."; null list ids print as "null" through Arrays.toString.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" word:").append(getWord())
          .append(" partSpeech:").append(getPartOfSpeech())
          .append(" secondary:").append(getSecondaryText())
          .append(" [").append(getAltListId()).append("::").append(Arrays.toString(getListIds() == null ? null : getListIds().toArray())).append(":").append(getListIndex()).append("]")
          .append(" globalId:").append(getGlobalId())
          .append(" realListId:").append(getRealListId())
          .append(" paths:").append(getPaths());
        return sb.toString();
    }
}
