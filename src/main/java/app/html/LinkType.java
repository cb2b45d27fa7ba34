/*
 * Kinds of link an AdditionalListLink carries, stored by name in its URL.
 */
package app.html;

public enum LinkType {
  ARTICLE,
  PATH,
  SCROLL,
  SMART_NAVIGATE_ARTICLE,
  ARTICLE_FROM_CROSS_REF,
}
