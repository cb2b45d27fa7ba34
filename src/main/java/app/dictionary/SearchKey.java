/*
 * Serializable description of a word-list search: query, list type, index range, flags, filter,
 * language and dictionary name. equals() compares keys field by field, choosing which index to
 * compare by whether each key comes from a regular search or from history.
 */
package app.dictionary;

import com.evrivo.wrappers.engine.JNIEngine;

import java.io.Serializable;

public class SearchKey implements Serializable {

  public int listIndex;
  public String query;
  public JNIEngine.eWordListType wordListType;
  public int headIndex;
  public int endIndex;
  public int flags;
  public WordPair filter;
  public String language;

  public String dictionaryName;
  /**
   * Search key is from history store.
   */
  public boolean fromHistory;

  /**
   * List index of the word.
   */
  public int getListIndex() {
    return listIndex;
  }

  /**
   * Sets word list index.
   * 
   * @param listIndex List index of the word.
   */
  public SearchKey setListIndex(int listIndex) {
    this.listIndex = listIndex;
    return this;
  }

  /**
   * No hashCode override is present, so equal keys may hash differently in hash-based collections.
   */
  @Override
  public boolean equals(Object listItem) {
    boolean areEqual = false;

    if (this == listItem)
      areEqual = true;
    else if (listItem == null)
      areEqual = false;
    else if (!(listItem instanceof SearchKey))
      areEqual = false;
    else {
      SearchKey item = (SearchKey) listItem;

      // Regular searches and history entries are identified by headIndex, other keys by endIndex;
      // the index used on each side is picked separately.
      boolean s = this.wordListType == JNIEngine.eWordListType.REGULAR_SEARCH ||
          this.fromHistory;
      boolean q = item.wordListType == JNIEngine.eWordListType.REGULAR_SEARCH ||
          item.fromHistory;

      // For example, a regular key with headIndex 5 and a non-regular key with endIndex 5 pass
      // this check.
      if (s)
        if (q)
          if (this.headIndex != item.headIndex)
            return false;
          else;
        else
          if (this.headIndex != item.endIndex)
            return false;
          else;
      else
        if (q)
          if (this.endIndex != item.headIndex)
            return false;
          else;
        else
          if (this.endIndex != item.endIndex)
            return false;
          else;

      // Checking mandatory fields.
      if (this.flags != item.flags)
        return false;

      if (filter == null)
        if (item.filter != null)
          return false;
        else;
      else if (!filter.equals(item.filter))
        return false;
      else;

      if (query == null)
        if (item.query != null)
          return false;
        else;
      else if (!query.equals(item.query)) {
        if (this.flags != item.flags)
          return false;
      }
      else;

      if (language == null)
        if (item.language != null)
          return false;
        else;
      else if (!language.equals(item.language))
        return false;
      else;

      // Once every earlier field has passed, the dictionary name decides the result, and two null
      // names count as equal.
      if (dictionaryName == null)
        if (item.dictionaryName != null)
          return false;
        else
          areEqual = true;
      else
        areEqual = dictionaryName.equals(item.dictionaryName);
    }

    return areEqual;
  }

  /** Serial version UID. */
  public static final long serialVersionUID = 1L;

}
