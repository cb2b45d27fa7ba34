/*
 * Scans article HTML for empty link anchors and returns the first one whose target list is a
 * morphology article list, as a (list id, entry id) pair, or null if none matches. Any exception
 * is printed and also gives null, because the pair is only assigned after both numbers have been
 * parsed.
 */
package app.dictionary.ui;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleLinkFinder implements Callable<Pair<Integer, Integer>> {
  public final TranslationViewController controller;
  public final String html;
  public ArticleLinkFinder(TranslationViewController controller, String s) {
    this.controller = controller;
    this.html = s;
  }

  @Override
  public Pair<Integer, Integer> call() {
    Pair<Integer, Integer> selection_end = null;
    // Returns null at once when there are no morphology indexes, so the regex is never built.
    if(controller.fragment.getDictionaryController().dictionarySet.getMorphologyArticleIndexes().isEmpty()) { return selection_end; }
    try {
      List<Integer> ids = controller.fragment.getDictionaryController().dictionarySet.getMorphologyArticleIndexes();
      // Group 1 is the list id after "link:/" and group 2 is the digits after "?id=", which must
      // be followed by at least one non-space character; for example "link:/7?id=42&a" gives (7,
      // 42) when 7 is a morphology index.
      Matcher matcher = Pattern.compile("<a\\sshdd-onclick=\\\"window\\.location="
          + "\\'link:\\/(\\d+)\\?id=(\\d+)\\S+\\'\\\"><\\/a>").matcher(html);
      while(matcher.find()) {
        int listId = Integer.parseInt(matcher.group(1));
        if(ids.contains(listId)) {
          int pos = Integer.parseInt(matcher.group(2));
          selection_end = new Pair<>(Integer.valueOf(listId), Integer.valueOf(pos));
          break;
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return selection_end;
  }
}
