/*
 * Supplies the brand-specific settings for a single-dictionary app by overriding BrandSpecs hooks:
 * fixed flags and sizes, action bar titles and logos, list item binding and styling, sound icons
 * and first-use tips, article HTML tweaks, and word resolution against the main dictionary. The
 * title read in the constructor is shared by every title hook. getStyleProvider lazily creates one
 * ArticleStyleConfig, which maps string keys to font CSS and typefaces. Word resolution runs
 * through loadFullWord, adjustResolvedWord and prepareForDisplay. These move the dictionary's
 * current word list and catalog position as a side effect, so callers find that state changed
 * after them.
 */
package app.dictionary.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.StyleProvider;
import app.catalog.StyleProvider.StringKey;
import app.dialog.DialogTag;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.catalog2.Product2;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.util.TextFormat;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.WordsBaseFragment;
import app.article.block.ImageBlock;
import app.article.block.SoundBlock;
import app.dictionary.DictionaryController;
import app.dictionary.core.Dimensions;
import app.dictionary.ItemActionListener;
import app.dictionary.PreferencesStore;
import app.folder.HistoryStore;
import app.folder.WordEntry;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.CursorWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SelectionHelper;
import app.dictionary.view.SpanBuilder;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dialogs.MyDictionariesDialog;
import app.drawer2.SingleProductDrawer;
import app.firstuse.FirstUseTips;
import app.firstuse.FirstUseTopic;
import app.dictionary.search2.DictionaryTabsFragment;
import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PeuDictionaryConfig extends BrandSpecs {

  public static Integer firstWordIndex;
  public static Integer lastWordIndex;

  public StyleProvider styleSet;

  /**
   * Reads the title from a string resource by name and asserts it is present, so a missing
   * resource fails when the config is built rather than when a title is first shown.
   */
  public PeuDictionaryConfig() {
    actionBarTitle = ResourceUtils.getStringByName("peu_action_bar_title");
    AppUtils.assertNotNull((Object) actionBarTitle);
  }

  @Override
  public void initHeaderView(View view) {
    super.initHeaderView(view);
    // The header's title view is optional; the product summary, joined with single spaces, is
    // shown only when that view exists and a current product is set.
    TextView titleView = (TextView) view.findViewById(R.id.title);
    Product2 product = LaunchApplication.getCurrentProduct();
    if (product != null && titleView != null) {
      titleView.setText(product.getSummaryWithSeparator(" ", false));
    }
  }

  @Override
  public int getArrowUpIcon() {
    return ResourceUtils.getDrawableId("ic_arrow_up_58x58");
  }

  @Override
  public int getArrowDownIcon() {
    return ResourceUtils.getDrawableId("ic_arrow_down_58x58");
  }

  @Override
  public int getListTextSize() {
    return 18;
  }

  @Override
  public StyleProvider getStyleProvider() {
    // Created on the first request and reused afterwards, so every caller shares one style
    // provider for this config.
    if (styleSet == null) {
      styleSet = new ArticleStyleConfig();
    }
    return styleSet;
  }

  @Override
  public boolean showSearchTabButtons() {
    return false;
  }

  @Override
  public boolean showsDictionaryList() { return false; }

  @Override
  public boolean hideSearchTypeInfo() {
    return true;
  }

  @Override
  public boolean hasFlashcards() { return false; }

  @Override
  public String getWordsTitle(ActionBarActivity activity) {
    return actionBarTitle;
  }

  @Override
  public boolean usesLargeHeadwords() { return true; }

  @Override
  public boolean showsRunningHeads() {
    return true;
  }

  @Override
  public boolean swipesIgnoreArticleType() {
    return true;
  }

  @Override
  public int getLargeScreenScale() {
    return 75;
  }

  @Override
  public boolean showsRandomButton() { return false; }

  @Override
  @SuppressLint("StringFormatInvalid")
  public String getDemoMessage(Activity activity) {
    // The in-app-buy string is passed as the format argument of the demo message.
    return activity.getString(R.string.demo_entry_buy_info_part1, activity.getString(R.string.in_app_buy));
  }

  @Override
  public String getAcknowledgementsTitle(Context ctx) { return ResourceUtils.getStringByName("drawer_acknowledgements"); }

  @Override
  public boolean hidesDrawerDictionaries() { return true; }

  @Override
  public String getPurchaseSuccessMessage() { return ResourceUtils.getStringByName("in_app_buy_successfull"); }

  @Override
  public boolean usesCustomActionBar() { return true; }

  @Override
  public boolean isSingleDictionary() { return true; }

  @Override
  public String transformHtml(String word) {
    // Each U+25BA in the HTML becomes U+25B6 wrapped in a small tag plus a trailing space;
    // transformText makes the same swap for plain text, without markup or spacing.
    return word.replace("\u25ba", "<small>\u25b6</small> ");
  }

  @Override
  public String transformText(String word) {
    return word.replace("\u25ba", "\u25b6");
  }

  @Override
  public int getScalePercent() { return 100; }

  @Override
  public boolean hasSoundSupport() {
    return true;
  }

  @Override
  public boolean supportsRecording() {
    return true;
  }

  @Override
  public boolean hasInteractiveInfo() {
    return true;
  }

  @Override
  public BrandSpecs.InfoSource getInfoSource() {
    return BrandSpecs.InfoSource.CATALOGS;
  }

  @Override
  public String getActionBarTitle(Dictionary dic, ActionBarActivity activity) {
    return actionBarTitle;
  }

  @Override
  public String getSoundIconStyle() { return " style='vertical-align: middle;' "; }

  @Override
  public boolean canPlaySound(SoundBlock sound, WordItem item, DictionaryController controller) { return true; }

  /**
   * Reads the flag in AppUtils on every call, so a change there shows up immediately.
   */
  @Override
  public boolean isTwelveWordsMode() { return AppUtils.twelveWordsMode; }

  public String actionBarTitle;

  /**
   * Sorted set seeded with section types 0 and 1 by the instance initializer below;
   * getSectionTypes hands out this same set, so a caller that changes it changes what this config
   * reports.
   */
  public final Set<Integer> sectionTypes = new TreeSet<Integer>();
  {
    sectionTypes.add(0);
    sectionTypes.add(1);
  }

  @Override
  public Set<Integer> getSectionTypes() { return sectionTypes; }

  @Override
  public boolean hasContentsTab() { return true; }

  @Override
  public float getDefaultFontSize() { return 28.0F; }

  @Override
  public int getBaseDensity() { return 113; }

  // scale factor for the article template
  @Override
  public float getScaledSize(boolean defaultOS, int densityDpi) {
    // Multiplies the density by 1.5 when defaultOS is set and divides by 113, the same number
    // getBaseDensity returns; for example, densityDpi 226 gives 3.0 with defaultOS and 2.0
    // without.
    return (defaultOS ? 1.5f : 1.0f) * densityDpi / 113;
  }

  @Override
  public String getSoundIconUrl(String elementId, int index, Context context) {
    // Null or empty ids, and any id other than the two locale keys, fall back to the generic sound
    // icon; enUS and enUK get their own icons, matching the keys requestSoundPlay checks.
    if (TextUtils.isEmpty(elementId)) return "file:///android_asset/sound/sound.png";

    switch(elementId) {
      case "enUS":
        return "file:///android_asset/sound/icon-audio-american.png";
      case "enUK":
        return "file:///android_asset/sound/icon-audio-britain.png";
      default:
        return "file:///android_asset/sound/sound.png";
    }
  }

  @Override
  public boolean showsSearchHint() { return false; }

  @Override
  public Intent createInfoArticleIntent(Context ctx, int index) {
    // Builds an ArticleActivity intent for the additional-info list at the given index, with a
    // flags bundle that turns off actions and turns off swiping together with running heads for
    // that article.
    Intent intent = new Intent(ctx, ArticleActivity.class);
    intent.putExtra("list_type", JNIEngine.eWordListType.ADDITIONAL_INFO.toString());
    intent.putExtra("idx", index);
    intent.putExtra("drawer_type", AppProduct.INFO_SOFTWARE.toString());
    Bundle flags = new Bundle();
    flags.putBoolean("flag_no_actions", true);
    flags.putBoolean("flag_no_swipe_no_running_heads", true);
    intent.putExtra("flags", flags);
    return intent;
  }

  @Override
  public void bindSecondary(ItemViewHolder holder, WordItem item, Context context) {
    // Holders here show only the main text, so the secondary text view is hidden whenever the
    // layout has one.
    TextView text2View = holder.text2View;
    if (text2View != null) {
      text2View.setVisibility(View.GONE);
    }
  }

  @Override
  public void resetHolderStyle(ItemViewHolder vh) {
    // Sizes the right icon to one and a half times the text size in pixels, floored, so a 28-pixel
    // text gives an icon 42 pixels high; requestLayout makes the changed params take effect.
    ViewGroup.LayoutParams layoutParams = vh.rightIcon.getLayoutParams();

    final float textSize = vh.textView.getTextSize();    // this actually return font size in pixels

    double dh = textSize * 1.5;
    layoutParams.height = (int) Math.floor(dh);

    vh.rightIcon.requestLayout();
  }

  @Override
  public CharSequence getNoFavoritesText(Context context) {
    // The no-favorites string carries a %icon_add_favorite% token, which
    // TextFormat.replaceWithImages swaps for the add_to_favorites drawable.
    return TextFormat.replaceWithImages(context, context.getString(R.string.no_favorites),
        0, new Pair<String, Integer>("%icon_add_favorite%", Integer.valueOf(ResourceUtils.getDrawableId("add_to_favorites"))));
  }

  @Override
  public String getFavoritesIconUrl() { return "file:///android_asset/favourites/icon_star.png"; }

  @Override
  public boolean needsCompatWorkaround() { return true; }

  @Override
  public Utils.Condition getCancelCondition(TranslationFragment fragment, WordItem item) {
    return new NoCancelCheck(this);
  }

  @Override
  public FavoritesActivity.SortOrder getFavoritesSortOrder() {
    return FavoritesActivity.SortOrder.DATE_SORT_DESC;
  }

  @Override
  public void applyTheme(Context ctx) {
    // Makes the system SERIF typeface resolve to the bundled regular sans font file, the same file
    // ArticleStyleConfig.initialize installs.
    FontManager.replaceSystemTypeface(ctx, "SERIF", "SourceSansPro-Regular.ttf");
  }

  @Override
  public FontManager.FontInfo getFontInfo(SldStyleInfo.FontName fontName, boolean noItalicsAvailable, boolean isBold, boolean addSansSerif) {
    // Ignores the requested font name and always resolves within the one sans family, passing the
    // italic, bold and sans-serif choices through to the fallback search.
    return FontManager.findFontWithFallback(FontManager.FontFamily.SOURCE_SANS_PRO.familyName, noItalicsAvailable, isBold, addSansSerif);
  }

  @Override
  public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View view) {
    return new SingleProductDrawer(activity, view);
  }

  @Override
  public WordsBaseFragment createFragment(WordsActivity activity, Dictionary dic) { return new DictionaryTabsFragment(); }

  @Override
  public CharSequence getWordLabel(WordItem item, Context context, Dictionary dic) { return new SpanBuilder().buildItemText(item, 0); }

  @Override
  public void setTitle(final ActionBarActivity activity, Dictionary dic, final WordItem wordItem) {
    // nothing shown in info mode
    if (activity instanceof ArticleActivity) return;

    // Outside ArticleActivity the bar always shows the fixed title with no subtitle, whatever
    // dictionary or word is open.
    activity.getSupportActionBar().setTitle(actionBarTitle);
    activity.getSupportActionBar().setSubtitle((CharSequence) null);
  }

  @Override
  public void applyToolbarStyle(Dictionary dic, ActionBar actionBar, ActionBarActivity activity) {
    actionBar.setTitle(actionBarTitle);
    actionBar.setSubtitle((CharSequence) null);
  }

  @Override
  public void setupActionBar(View view, ActionBarActivity activity) {
    // With a logo drawable the bar shows the logo and no title; without one it falls back to the
    // app icon and the text title. The subtitle is cleared in both cases.
    Drawable drawable = getActionBarLogo(activity);
    activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
    activity.getSupportActionBar().setHomeButtonEnabled(true);
    if (drawable != null) {
      activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
      activity.getSupportActionBar().setLogo(drawable);
      activity.getSupportActionBar().setTitle((CharSequence) null);
    } else {
      activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
      activity.getSupportActionBar().setLogo(R.drawable.icon);
      activity.getSupportActionBar().setTitle(actionBarTitle);
    }
    activity.getSupportActionBar().setSubtitle((CharSequence) null);
  }

  @Override
  public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, ContentListener adapter) {
    // Only one helper, for dictionary results, is returned.
    final Collection<ListHelper> helpers = new LinkedList<>();
    helpers.add(new DictionaryResultsHelper(activity, controller));
    return helpers;
  }

  @Override
  public List<SearchType> getSearchTypes(WordsActivity activity) {
    // Search offers just headword and contents searches, in that order.
    List<SearchType> l = new ArrayList<>(5);
    l.add(SearchType.HEADWORD);
    l.add(SearchType.PEU_CONTENTS);
    return l;
  }

  @Override
  public boolean askBeforeExit(ActionBarActivity activity, boolean performYesNoCheck) { return false; }

  @Override
  public void confirmClearHistory(final ActionBarActivity activity, final HistoryStore histStore) {
    // Asks for confirmation using the history-clearing strings; the ReloadTask built over
    // histStore is the Runnable passed to showYesNoDialog.
    AppUtils.showYesNoDialog((FragmentActivity) activity, ResourceUtils.getStringByName("history_clear_dialog_msg_header"), (CharSequence) ResourceUtils.getStringByName("history_clear_dialog_msg_all"), (Runnable) new ReloadTask(this, histStore));
  }

  @Override
  public void setupSelection(FragmentActivity activity, SelectionHelper helper, HistoryStore histStore) {
    // A long press on a list item goes to a HistoryClearListener that holds this config, the
    // activity and the history store.
    helper.setOnItemLongClickListener(new HistoryClearListener(this, activity, histStore));
  }

  @Override
  public void buildOptionsMenu(WordsActivity activity, Menu menu, DictionaryController controller, app.dictionary.WordListNavigator preferences) {}

  @Override
  public boolean isLockedItem(WordItem item, DictionaryController controller) {
    return false;
  }

  @Override
  public boolean isSpecialAdditionalItem(WordItem item) {
    // An item counts as special only if it is visible and either its list has the
    // SpecialAdditional info type or the controller lists its real list id.
    DictionaryController controller = LaunchApplication.instance.getDictionaryController();
    return item.visible && (controller.getCurrentDictionary().getWordListInfo(item.getListIndex()).getAdditionalInfoType().equals(JNIEngine.AdditionalInfoType.SpecialAdditional)
        || controller.isListedId(item.getRealListId()));
  }

  @Override
  public WordItem loadFullWord(WordItem wordItem) {
    // Null in gives null out.
    if (wordItem == null) return null;

    DictionaryController controller = LaunchApplication.instance.getDictionaryController();
    JNIEngine.eWordListType listType = wordItem.getWordListType();

    // Only items from a regular search or an auxiliary full-text search need resolving; items of
    // any other list type are returned as given.
    if (listType != JNIEngine.eWordListType.REGULAR_SEARCH && listType != JNIEngine.eWordListType.FULL_TEXT_AUXILIARY) {
      // already in expected word item form
      return wordItem;
    }

    Dictionary dic = controller.getMainDictionary();
    // First tries the word's position in the main dictionary: start selects the word list, and end
    // is a global index that is turned into a catalog path.
    JNIEngine.Span position = DictionaryController.findWordInList(dic, wordItem);
    if (position != null) {
      dic.setCurrentWordlist(position.start);
      dic.resetCatalog();
      List<Integer> path = dic.getPathsByGlobalIndex(position.end);
      // For a path such as [2, 5, 7], the catalog is opened at [2, 5] and the word at index 7 on
      // that level is returned; an empty path falls through to the text search below.
      if (path.size() > 0) {
        // open the enclosing levels, then take the word on the last one
        dic.setCatalogPath(path.subList(0, path.size() - 1));
        return dic.getWordItem(null, path.get(path.size() - 1), false);
      }
    }

    // Fallback in the resolved list: a sorted list is searched by word with the label as a
    // variant, then, if that misses and a label exists, by label with the word as a variant. A
    // negative index after that, or any unsorted list, ends in a plain text lookup.
    int listId = controller.resolveListId(wordItem);
    dic.setCurrentWordlist(listId);
    int index = -1;
    if (dic.isListSorted(listId)) {
      index = dic.searchWithVariants(wordItem.getWord(), wordItem.getLabel(), true);
      if (index < 0 && !TextUtils.isEmpty(wordItem.getLabel())) {
        index = dic.findWordWithVariants(wordItem.getLabel(), wordItem.getWord());
      }
    }
    int targetIndex = index < 0 ? dic.getWordByText(wordItem.getWord()) : index;
    return dic.getWordItem(wordItem.getWord(), targetIndex, false);
  }

  @Override
  public boolean isHighlighted(WordItem wordItem) {
    return wordItem.getFormatting().highlighted;
  }

  @Override
  public boolean shouldUseTermItem(Dictionary controller, WordEntry wordEntry) {
    // Needs a word id, and the entry's list must be one of the manager's additional-info indexes
    // or an index the manager contains.
    return wordEntry.wordId != null && (controller.getManager().getAdditionalInfoIndexes().contains(wordEntry.listId)
        || controller.getManager().containsIndex(wordEntry.listId));
  }

  @Override
  public WordItem adjustResolvedWord(final WordItem wordItem, final Dictionary app) {
    WordItem result = wordItem;

    // Applies only to unselected items whose field 4 holds a value. That value is read as a
    // 1-based position in the special list, so "5" loads the entry at index 4, and a non-numeric
    // value throws NumberFormatException.
    if (!wordItem.isSelected() && !TextUtils.isEmpty(wordItem.getField(4))) {
      app.setCurrentWordlist(wordItem.getRealListId());
      int specialListID = 0;
      // Scans every additional-info list and keeps the last one of SpecialAdditional type; if none
      // matches, list 0 is used. The current list is switched to the item's real list before the
      // scan and to the special list after it.
      for (Integer listId : LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes()) {
        int i = listId;
        if (app.getWordListInfo(i).getAdditionalInfoType().equals(JNIEngine.AdditionalInfoType.SpecialAdditional)) specialListID = i;
      }
      int targetIndex = Integer.valueOf(wordItem.getField(4)) - 1;

      app.setCurrentWordlist(specialListID);
      app.resetCatalog();
      result = app.getWordItem(wordItem.getWord(), targetIndex, false);
      // The resolved item keeps the original item's data source.
      result.setDataSource(wordItem.getDataSource());
    }

    return result;
  }

  /**
   * Works on the main dictionary, so its current list and catalog are changed whenever
   * adjustResolvedWord switches them.
   */
  @Override
  public WordItem prepareForDisplay(DictionaryController controller, WordItem item) {
    // an Index or Contents word shows the entry its number names in the special list
    return adjustResolvedWord(item, controller.getMainDictionary());
  }

  @Override
  public SpannableString applyBrandStyle(SpannableString text) {
    // Hanging indent across the whole text: the first line starts at 0 and the following lines at
    // half of Dimensions.indent, rounded, so an indent of 25 gives 13 because 12.5 rounds up.
    int indent = Math.round(Dimensions.indent / 2.0F);
    text.setSpan(new LeadingMarginSpan.Standard(0, indent), 0, text.length(), 0);
    return text;
  }

  @Override
  public void bindItem(ItemViewHolder holder, WordItem item, Context context, DictionaryController controller,
      ItemActionListener listener, CharSequence subject, CharSequence wordNode) {
    item.getRealListId();
    item.getDetails();

    // The supplied word node, when given, replaces the item's plain word; displayMode takes the
    // item's index.
    holder.textView.setText(wordNode == null ? item.getWord() : wordNode);
    holder.displayMode = item.getIndex();

    applyHolderStyle(item, holder);
    // A click action is attached only when the item's details resolve to an index in the
    // dictionary set; other items get no click action here.
    if (controller.dictionarySet.lookupIndex(item.getDetails()) != null) {
      holder.setClickAction(listener, item);
    }
  }

  @Override
  public void bindItemView(ItemViewHolder holder, WordItem item, CursorWordAdapter adapter) {
    // Word items get the span-built text, or the plain word when that text is empty; folder items
    // show the folder name and icon and hide every other view.
    if (!(item instanceof WordItem.FolderItem)) {
      CharSequence info = new SpanBuilder().buildItemText(item, 0);
      CharSequence text = TextUtils.isEmpty(info) ? item.getWord() : info;
      holder.textView.setText(text);
      holder.textView.setVisibility(View.VISIBLE);
    }
    else {
      holder.folderNameView.setText(item.getWord());
      holder.folderNameView.setVisibility(View.VISIBLE);
      holder.leftIcon.setImageResource(R.drawable.icn_gray_folder);
      holder.leftIcon.setVisibility(View.VISIBLE);

      // don't display other items for folder entries
      holder.textView.setVisibility(View.GONE);
      holder.pathView.setVisibility(View.GONE);
      holder.text1View.setVisibility(View.GONE);
      holder.text2View.setVisibility(View.GONE);
      holder.rightIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public Drawable getItemBackground(final WordItem item, Context context, Dictionary dic, int pos, BaseWordAdapter adapter) {
    // Pressed and activated states share one color drawable; in any other state no entry matches
    // and nothing is drawn, so the item is left unhighlighted.
    StateListDrawable res = new StateListDrawable();
    res.addState(new int[] { android.R.attr.state_pressed },
        context.getResources().getDrawable(ResourceUtils.getColorId("peu_list_item_wildcard_odd_depth")));
    res.addState(new int[] { android.R.attr.state_activated },
        context.getResources().getDrawable(ResourceUtils.getColorId("peu_list_item_wildcard_odd_depth")));
    return res;
  }

  @Override
  public void showPurchasedItemsDialog(final ActionBarActivity activity, final String dictTitle, final Pair<String, String> msgText, final Product2[] products) {
    // Fills the builder with the products, with the message pair split into an HTML body (first)
    // and a footer (second), and with the dictionary title as the message.
    MyDictionariesDialog.MyDictionariesBuilder builder = new MyDictionariesDialog.MyDictionariesBuilder();
    builder.showCancelPurchase(true);
    builder.setDictionaries(products);
    builder.footer = msgText.second;
    builder.footerRes = 0;
    builder.setHtmlMessage((CharSequence) msgText.first);
    builder.cancelable = true;
    builder.message = dictTitle;
    builder.titleRes = 0;
    new MyDictionariesDialog().show(activity, builder, DialogTag.TAG_PURCHASED_ITEMS_DIALOG, null);
  }

  // show a first-use tip before playing article audio
  @Override
  public void requestSoundPlay(ActionBarActivity activity, Runnable callback, String ttsKey) {
    FirstUseTips tips;
    // Only the enUS and enUK keys show a tip, each with its own topic, and the tip receives the
    // callback; any other key, null included, runs the callback at once with no tip.
    if (TextUtils.equals(ttsKey, "enUS"))
      tips = new FirstUseTips(FirstUseTopic.ARTICLE_AUDIO_AME);
    else if (TextUtils.equals(ttsKey, "enUK"))
      tips = new FirstUseTips(FirstUseTopic.ARTICLE_AUDIO_BRE);
    else {
      callback.run();
      return;
    }
    tips.show(activity, callback);
  }

  @Override
  public void bindItemDetails(ItemViewHolder holder, WordItem item, ItemActionListener listener, Dictionary dic) {
    // The main text view is hidden while the base class binds the details and shown again
    // afterwards, so it always ends up visible.
    holder.textView.setVisibility(View.GONE);
    super.bindItemDetails(holder, item, listener, dic);
    holder.textView.setVisibility(View.VISIBLE);
  }

  @Override
  public void appendImageSize(ImageBlock block, StringBuilder builder, String width, String height) {
    String suffix;
    // With neither size given, nothing is appended when the block already has a pixel width or
    // height of zero or more; otherwise a max-width style keeps the image within its container.
    // When either size is given, the width attribute and a semicolon are appended.
    if (TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
      if (block.showWidthPx >= 0 || block.showHeightPx >= 0) {
        return;
      }
      suffix = "style='max-width: 100% !important; '";
    } else {
      builder.append("width=");
      builder.append(width);
      suffix = ";";
    }
    builder.append(suffix);
  }


  private static class ArticleStyleConfig extends StyleProvider {

    private interface SourceSansFontFaces {
      /**
       * Each face records family, generic fallback, weight, style and asset file; the variants
       * share one family name, so CSS picks among them by weight and style.
       */
      FontSpec sourceSansRegular = new FontSpec("Source Sans Pro", "sans-serif", "400", "normal", "SourceSansPro-Regular.ttf");
      FontSpec sourceSansItalic = new FontSpec("Source Sans Pro", "sans-serif", "400", "italic", "SourceSansPro-Italic.ttf");
      FontSpec sourceSansSemiBold = new FontSpec("Source Sans Pro", "sans-serif", "600", "normal", "SourceSansPro-SemiBold.ttf");
      FontSpec sourceSansBold = new FontSpec("Source Sans Pro", "sans-serif", "700", "normal", "SourceSansPro-Bold.ttf");
      FontSpec sourceSansBoldItalic = new FontSpec("Source Sans Pro", "sans-serif", "700", "italic", "SourceSansPro-BoldItalic.ttf");
    }

    private interface CharisFontFaces {
      FontSpec charisRegular = new FontSpec("Charis SIL", "normal", "400", "normal", "CharisSIL-R.ttf");
      FontSpec charisItalic = new FontSpec("Charis SIL", "normal", "400", "italic", "CharisSIL-I.ttf");
      FontSpec charisBold = new FontSpec("Charis SIL", "normal", "700", "normal", "CharisSIL-B.ttf");
      FontSpec charisBoldItalic = new FontSpec("Charis SIL", "normal", "700", "italic", "CharisSIL-BI.ttf");
    }

    /**
     * Keys that hasResource reports as supported; membership is all it checks, and the specs are
     * ignored.
     */
    private final HashSet<StringKey> supportedKeys = new HashSet<>(
        Arrays.asList(
            StringKey.ABOUT_BODY, StringKey.ARTICLE_SETTING_PREVIEW, StringKey.FLASHCARDS_FRONT_BODY,
            StringKey.NEWS_BODY, StringKey.ARTICLE_BODY,
            StringKey.PEU_TAB_ACTIVE, StringKey.PEU_TAB_REGULAR, StringKey.WORDS_INPUT,
            StringKey.WORD_ITEM, StringKey.NO_MATCH,
            StringKey.ARTICLE_STYLE_INFO
        ));

    @Override
    public void initialize(Context ctx) {
      FontManager.replaceSystemTypeface(ctx, "SERIF", SourceSansFontFaces.sourceSansRegular.fileName);
    }

    @Override
    public boolean hasResource(StringKey key, Object... specs) {
      return supportedKeys.contains(key);
    }

    @Override
    public String resolveString(StringKey key, Object... specs) {
      // Body-type keys get the @font-face rules for both families plus the inherited dejaVuSans
      // and augean faces; every other key gets an empty string.
      if (key.isAnyOf(StringKey.ARTICLE_BODY, StringKey.ABOUT_BODY, StringKey.ARTICLE_SETTING_PREVIEW, StringKey.FLASHCARDS_FRONT_BODY, StringKey.NEWS_BODY)) {
        return buildFontFaces(
            SourceSansFontFaces.sourceSansRegular, SourceSansFontFaces.sourceSansItalic,
            SourceSansFontFaces.sourceSansBold, SourceSansFontFaces.sourceSansSemiBold, SourceSansFontFaces.sourceSansBoldItalic,
            CharisFontFaces.charisRegular, CharisFontFaces.charisItalic, CharisFontFaces.charisBoldItalic, CharisFontFaces.charisBold,
            dejaVuSans, augean);
      }
      return "";
    }

    @Override
    public String resolveHtml(StringKey key, Object... specs) {
      if (key.isAnyOf(StringKey.ARTICLE_BODY, StringKey.ABOUT_BODY, StringKey.ARTICLE_SETTING_PREVIEW, StringKey.FLASHCARDS_FRONT_BODY, StringKey.NEWS_BODY)) {
        // The body rule lists the sans family first, then augean's family, then generic
        // sans-serif.
        return StringUtils.newBuilder("body{font-family:'Source Sans Pro','").append(augean.family).append("',")
            .append("sans-serif").append(";}").toString();
      }
      else if (key.isAnyOf(StringKey.ARTICLE_STYLE_INFO)) {
        // specs[0] must be an SldStyleInfo. The weight is emitted unless it is "normal", and
        // italic adds a font-style rule, so an eFontName_Charis_SIL spec with weight 700 and
        // italic yields the family rule followed by font-weight:700;font-style:italic;. Font names
        // other than the two handled return an empty string.
        SldStyleInfo spec = (SldStyleInfo) specs[0];
        if (SldStyleInfo.FontName.eFontName_Charis_SIL.equals(spec.getFontName())) {
          return StringUtils.newBuilder(
              StringUtils.newBuilder("font-family:'Charis SIL';")
                  .append("normal".equals(spec.getFontWeight())? "" : StringUtils.newBuilder("font-weight:").append(spec.getFontWeight()).append(";").toString())
                  .toString()
          ).append(spec.isItalic() ? "font-style:italic;" : "").toString();
        }
        else if (SldStyleInfo.FontName.eFontName_Source_Sans_Pro.equals(spec.getFontName())) {
          return StringUtils.newBuilder(
              StringUtils.newBuilder("font-family:'Source Sans Pro';")
                  .append("normal".equals(spec.getFontWeight())? "" : StringUtils.newBuilder("font-weight:").append(spec.getFontWeight()).append(";").toString())
                  .toString()
          ).append(spec.isItalic() ? "font-style:italic;" : "").toString();
        }
      }
      return "";
    }

    @Override
    public boolean checkLoaded() {
      return false;
    }

    @Override
    public boolean checkReady() {
      return true;
    }

    @Override
    public void applyTo(StringKey target, TextView view, Object... specs) {
      // Active tabs and the uncovered sub-word state use the semibold face; regular tabs, the
      // input field, word items and no-match text use the regular face; any other key leaves the
      // view unchanged.
      if (target.isAnyOf(StringKey.PEU_TAB_ACTIVE, StringKey.WORD_ITEM_SUBWORDS_STATE_UNCOVERED)) {
        view.setTypeface(SourceSansFontFaces.sourceSansSemiBold.getTypeface());
      }
      else if (target.equals(StringKey.PEU_TAB_REGULAR)
          || target.isAnyOf(StringKey.WORDS_INPUT, StringKey.WORD_ITEM, StringKey.NO_MATCH)) {
        view.setTypeface(SourceSansFontFaces.sourceSansRegular.getTypeface());
      }
    }
  }



  @Override
  public String getFontPreviewHtml(String content, int baseFs) {
    Resources res = LaunchApplication.getAppResources();
    // The template is built once and cached in htmlTemplate; its script calls onresize on the
    // object named by content, passing the content div's height, whenever the window loads or
    // resizes.
    if (htmlTemplate == null) {
      htmlTemplate = "<html><head>" +
          "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
          "<style>html{-webkit-text-size-adjust:none;}body,div{margin:0;padding:0;offset:0;outline:0;}body{font-size:16px;}" +
          "@font-face {font-family:'Source Sans Pro'; src:url('file:///android_asset/fonts/SourceSansPro-Regular.ttf');" +
          " font-weight:normal; font-style:normal; font-variant:normal;}" +
          "body{font-size:16px;font-family:'Source Sans Pro';}" +
          "</style><script>window.onresize = function(e) { " + content + ".onresize(document.getElementById('c').scrollHeight); };" +
          "window.onload = window.onresize;</script>" +
          "</head><body><div id='c'>" +
          "<div style='font-size:$fs%;color:" + res.getString(R.string.colorP) +";" +
          "'>" + res.getString(R.string.settings_example_text) + "</div></div></body></html>";
    }
    // Each $fs placeholder becomes baseFs, so a baseFs of 120 sets the example text to
    // font-size:120%.
    return htmlTemplate.replaceAll("\\$fs", "" + (int)(baseFs));
  }

  @Override
  public int findWordIndex(Dictionary dic, String word) {
    return dic.getWordByTextExtended(word, false, 1);
  }

}
