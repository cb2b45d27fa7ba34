/*
 * Describes a link into an additional word list as a link type, list id, entry id and label. toUrl
 * writes these as type, listId, entryId and label query parameters under a fixed scheme and host,
 * and fromUri reads the same four parameter names back.
 */
package app.html;

import android.net.Uri;

import com.evrivo.core.WordItem;

public class AdditionalListLink {

  public final LinkType type;
  public final int listId;
  public final int entryId;
  public final String label;
  public WordItem wordItem = null;

  public AdditionalListLink(LinkType type, int listId, int entryId, String label) {
    this.type = type;
    this.listId = listId;
    this.entryId = entryId;
    this.label = label;
  }

  /**
   * Only links built from a WordItem keep that item; the other constructor leaves wordItem null.
   */
  public AdditionalListLink(WordItem word, LinkType type) {
    this.type = type;
    this.listId = word.getRealListId();
    this.entryId = word.getGlobalId();
    this.label = word.getTitle();
    this.wordItem = word;
  }

  public static AdditionalListLink fromUri(Uri linkCookieUri) {
    final AdditionalListLink result;
    final String type = linkCookieUri.getQueryParameter("type");
    final String listId = linkCookieUri.getQueryParameter("listId");
    final String entryId = linkCookieUri.getQueryParameter("entryId");
    final String label = linkCookieUri.getQueryParameter("label");
    try {
      result = new AdditionalListLink(LinkType.valueOf(type), Integer.parseInt(listId), Integer.parseInt(entryId), label);
    } catch (IllegalArgumentException | NullPointerException e) {
      // A missing parameter, or one that is not a valid LinkType name or integer, gives null
      // instead of an exception.
      return null;
    }
    return result;
  }

  public String toUrl() {
    String link = this.toString();
    String url = String.format("%s", link);
    url = String.format("additional-list-hierarchy://state/link?%s", url);
    return url;
  }

  @Override
  public String toString() {
    return String.format("type=%s&listId=%d&entryId=%d&label=%s", type.toString(), listId, entryId, label);
  }

}
