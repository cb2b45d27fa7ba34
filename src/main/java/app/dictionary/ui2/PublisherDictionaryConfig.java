/*
 * Supplies this brand's answers to the BrandSpecs questions the app asks: which edition is
 * running, which strings, layouts, URLs and menus to show, how list rows are bound, and where a
 * word sits in the engine's word lists. Most answers branch on isSchoolEdition, which checks the
 * current dictionary version's key or the catalog id, and on the product type the
 * DictionaryController reports. Several methods save a Dictionary's current word list and catalog
 * path around an engine lookup and set them back afterwards. The static part-of-speech tables feed
 * the verb check, the part-of-speech key lookup and the list coloring. The lastContainer field
 * carries a product from getShortcutName to getActionBarTitle.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.container.WissenwertesActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import app.article.block.BaseBlock;
import app.article.block.HideBlock;
import app.article.block.SoundBlock;
import app.article.block.UrlBlock;
import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.FilterManager;
import app.catalog2.GameType;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.drawer2.NavDrawerItems;
import app.dictionary.DictionaryController;
import app.lookup.DictionaryLookup;
import app.dictionary.DictionarySearch;
import app.dictionary.ItemActionListener;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.WordListRegistry;
import app.dictionary.core.ContentSource;
import app.dictionary.brands.Brand;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.ui.ContentListener;
import app.tabs.FlagDrawableProvider;
import app.dictionary.engine.info.DictionaryInfo;
import app.dictionary.engine.list.EngineWordList;
import app.folder.HistoryStore;
import app.folder.WordListStore;
import app.html.HtmlBuilder;
import app.html.MorphoMatcher;
import app.html.WordFormsProvider;
import app.html2.HtmlRenderer;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.license.activation.XmlLicenseParser;
import app.util.DictionaryUtils;
import app.util.ResourceUtils;
import app.util.TextFormat;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherDictionaryConfig extends BrandSpecs {
  /**
   * Maps a part-of-speech name to the abbreviations that stand for it; isVerbWord and
   * findPartOfSpeechKey read it, and no abbreviation appears under two names, so lookups do not
   * depend on the HashMap's order.
   */
  public static final Map<String, List<String>> partOfSpeechAbbreviations = new HashMap<>();
  /**
   * Abbreviations that getPartOfSpeechStyle accepts; a list label is colored only when every
   * comma-separated part is in this set.
   */
  public static final Set<String> wordClassAbbreviations;
  /**
   * CSS rgba() string built once from the list color resource and appended to styles by
   * getPartOfSpeechStyle.
   */
  public static final String partOfSpeechColorCss;
  /**
   * Product remembered by getShortcutName so that getActionBarTitle can still pick a title when no
   * current product is set; it is cleared again on the school lite path.
   */
  public Product2 lastContainer = null;
  
  static {
    partOfSpeechAbbreviations.put("verb", 
                                  Arrays.asList("vi, vt", "vi", "vt", "vt, vi", "vt, vi, aux vb", "aux vb", "vr", "vpr"));
    partOfSpeechAbbreviations.put("noun", Collections.singletonList("n"));
    partOfSpeechAbbreviations.put("adverb", Collections.singletonList("adv"));
    partOfSpeechAbbreviations.put("adjective", Collections.singletonList("adj"));
    partOfSpeechAbbreviations.put("interjection", Collections.singletonList("interj"));
    
    wordClassAbbreviations = new HashSet<>(Arrays.asList("prep", "n", "vi", "vt", "vr", "adv", "adj", "pron", "präp", "part", "aux vb", "vb aux", "conj"));
    
    // Reads resources through the application instance while the class loads, so this class must
    // not be loaded before LaunchApplication.instance is set.
    final int color = LaunchApplication.instance.getResources().getColor(R.color.part_of_speech_in_list);
    // Splits the packed ARGB int into bytes: for color 0x80FF0000 the result is
    // rgba(255,0,0,0.5019608), with alpha 128/255 written as a fraction because CSS expects 0 to
    // 1.
    partOfSpeechColorCss = new StringBuilder("rgba(").append((color >> 16) & 0xFF).append(",").append((color >> 8) & 0xFF).append(",").append((color >> 0) & 0xFF).append(",").append(((color >> 24) & 0xFF) / 255.f).append(")").toString();
  }
  
  /**
   * With no current dictionary version the catalog id decides; otherwise only the three listed
   * product keys count as the school edition.
   */
  public boolean isSchoolEdition() {
    final Product2 product = getCurrentDictionaryVersion();
    if (product == null) {
      return "980".equals(Catalog.getInstance().catalogId);
    } else {
      return Arrays.asList("5194", "5256", "5257").contains(product.key);
    }
  }
  
  /**
   * True only in the school edition, and only when the current dictionary's title field 5 for the
   * German language code is exactly "Advanced"; the match is case-sensitive, unlike
   * getHideBlockState.
   */
  public final boolean hasAdvancedGermanEdition(final DictionaryController controller) {
    if (isSchoolEdition()) {
      final int id = DictionaryUtils.reverseBytes(Language.fromCode("de").id);
      // The id goes through reverseBytes twice before Language.fromId, and the resulting language
      // code selects which title text formatTitle returns.
      return controller.getCurrentDictionary().getDictionaryInfo().formatTitle(Language.fromId(DictionaryUtils.reverseBytes(id)).code, 5).equals("Advanced");
    }
    return false;
  }
  
  @Override
  public HideBlock.State getHideBlockState() {
    // Blocks start closed only for the full version whose German title field 5 reads "Advanced" or
    // "Premium" in any case; every other case, including the demo, opens them.
    boolean advanced = false;
    if (LaunchApplication.instance.isFullVersion()) {
      final int id = DictionaryUtils.reverseBytes(Language.German.id);
      final String edition = LaunchApplication.instance.getDictionaryController().getCurrentDictionary().getDictionaryInfo().formatTitle(Language.fromId(DictionaryUtils.reverseBytes(id)).code, 5);
      if ("Advanced".equalsIgnoreCase(edition) || "Premium".equalsIgnoreCase(edition)) {
        advanced = true;
      }
    }
    return advanced ? HideBlock.State.Close : HideBlock.State.Open;
  }
  
  @Override
  public String getCatalogTitle() {
    // The school edition uses the "all_apps" string, catalog "865" uses "shop", and every other
    // catalog returns the generic catalog string early.
    String key;
    if (isSchoolEdition()) {
      key = "all_apps";
    } else {
      if (!"865".equals(Catalog.getInstance().catalogId)) {
        return ResourceUtils.getStringById(R.string.drawer_item_catalog);
      }
      key = "shop";
    }
    return ResourceUtils.getStringByName(key);
  }
  
  @Override
  public String getMyDictionariesTitle() {
    return !isSchoolEdition() ? ResourceUtils.getStringById(R.string.drawer_my_dictionaries) : ResourceUtils.getStringByName("my_apps");
  }
  
  @Override
  public boolean hasWordForms(final WordItem wordItem, final DictionaryController dictionaryController) {
    // When the word-forms provider covers the word's language, only verbs that have an entry there
    // qualify; otherwise a morphology match in the word's own dictionary decides.
    if (WordFormsProvider.getInstance().hasDictionary(wordItem.getDetails().first)) {
      return isVerbWord(wordItem) && WordFormsProvider.getInstance().hasEntry(wordItem);
    }
    return MorphoMatcher.hasMorphoMatch(dictionaryController.getDictionaryFor(wordItem), wordItem);
  }
  
  @Override
  public boolean isNotTerms(final int n) {
    // 771 is the same list header value that containsText tests for; any other value counts as not
    // terms.
    return n != 771;
  }
  
  @Override
  public boolean isNotGrammatik() {
    return LaunchApplication.instance.getDictionaryController().getProduct() != DictionaryController.ProductType.GRAMMATIK;
  }
  
  @Override
  public String getTextAlignment() {
    return "left";
  }
  
  @Override
  public boolean hasFreeDictionaries() {
    return !isSchoolEdition();
  }
  
  @Override
  public boolean isDictionaryMode() {
    return LaunchApplication.instance.getDictionaryController().getProduct() != DictionaryController.ProductType.GRAMMATIK;
  }
  
  @Override
  public boolean isDrawerAutoOpen(final Activity activity) {
    // Auto-open happens once per preferences store: the first call finds the default true, stores
    // false and opens; later calls reset the drawer hint and return false.
    final SharedPreferences prefs = PreferencesStore.prefs(activity);
    final boolean boolean1 = prefs.getBoolean("WAS_DRAWER_PREVIOUSLY_OPENED", true);
    boolean b = true;
    if (boolean1) {
      prefs.edit().putBoolean("WAS_DRAWER_PREVIOUSLY_OPENED", false).apply();
    } else {
      BrandSpecs.getInstance().resetDrawerHint();
      b = false;
    }
    return b;
  }
  
  @Override
  public void updateDictionaryIndex(final Dictionary dictionary, final WordItem wordItem) {
    // Dictionaries "5324" and "532B" go straight to updateWordIndex; all others run the longer
    // search below.
    if (!"5324".equalsIgnoreCase(DictionaryUtils.formatId(dictionary.getDictionaryId())) && !"532B".equalsIgnoreCase(DictionaryUtils.formatId(dictionary.getDictionaryId()))) {
      // The current word list and path are saved before findWordInList and restored right after,
      // because that search moves the dictionary's cursor.
      final int currentWordlist = dictionary.getCurrentWordlist();
      final LinkedList<Integer> currentPath = dictionary.getCurrentPath();
      final JNIEngine.Span wordInList = DictionaryController.findWordInList(dictionary, wordItem);
      dictionary.setCurrentWordlist(currentWordlist);
      dictionary.resetCurrentIndex();
      dictionary.setCatalogPath(currentPath);
      int n;
      int n2;
      // A found span gives the word list in start and the global index in end; without one the
      // item's own real list id and global id are used.
      if (wordInList != null) {
        n = wordInList.start;
        n2 = wordInList.end;
      } else {
        n = wordItem.getRealListId();
        n2 = wordItem.getGlobalId();
      }
      dictionary.setCurrentWordlist(n);
      dictionary.resetCurrentIndex();
      // For dictionary "52D4" whose language pair starts with German, the shorter updateWordIndex
      // search is used instead.
      if ("52D4".equalsIgnoreCase(DictionaryUtils.formatId(dictionary.getDictionaryId())) && Language.German.equals(dictionary.getCurrentLanguagePair().first)) {
        this.updateWordIndex(dictionary, wordItem);
        return;
      }
      // English items in "52D4": the index is read from the cursor after looking up the global
      // index, and is kept only when it is above 0 and the current word has stylized variant 0;
      // that case also marks the item as favorite, and every other case stores -1.
      if (isEnglishDictionary(wordItem, dictionary)) {
        int currentListIndex = -1;
        if (!TextUtils.isEmpty(dictionary.getWordTextByGlobalIndex(n2))) {
          currentListIndex = dictionary.getCurrentIndex();
        }
        if (currentListIndex > 0) {
          if (dictionary.getCurrentWordStylizedVariant(0) != null) {
            wordItem.setFavorite(true);
          } else {
            currentListIndex = -1;
          }
        }
        wordItem.setIndex(currentListIndex);
        return;
      }
      // General path: the lookup repeats the save, search and restore steps, then takes the index
      // from the cursor when the text at the global index is not empty.
      final WordListRegistry manager = dictionary.getManager();
      final int currentWordlist2 = dictionary.getCurrentWordlist();
      final LinkedList<Integer> currentPath2 = dictionary.getCurrentPath();
      final JNIEngine.Span wordInList2 = DictionaryController.findWordInList(dictionary, wordItem);
      dictionary.setCurrentWordlist(currentWordlist2);
      dictionary.resetCurrentIndex();
      dictionary.setCatalogPath(currentPath2);
      int n3;
      int n4;
      if (wordInList2 != null) {
        n3 = wordInList2.start;
        n4 = wordInList2.end;
      } else {
        n3 = wordItem.getRealListId();
        n4 = wordItem.getGlobalId();
      }
      dictionary.setCurrentWordlist(n3);
      dictionary.resetCurrentIndex();
      int index = -1;
      if (!TextUtils.isEmpty(dictionary.getWordTextByGlobalIndex(n4))) {
        index = dictionary.getCurrentIndex();
      }
      Integer lookupIndex;
      // Only for a regular-search item with no span and no index, whose list is not one of the
      // manager's dictionary indexes, is the list picked by the item's details tried; the most
      // similar word there gives the index, and the previous word list is set back.
      if (wordInList2 == null && index < 0 && wordItem.getWordListType() == JNIEngine.eWordListType.REGULAR_SEARCH && !manager.getDictionaryIndexes().contains(wordItem.getRealListId())) {
        lookupIndex = manager.lookupIndex(wordItem.getDetails());
        if (lookupIndex != null && manager.getDictionaryIndexes().contains(lookupIndex)) {
          final int previousWordlist = dictionary.getCurrentWordlist();
          dictionary.setCurrentWordlist(lookupIndex);
          dictionary.getMostSimilarWordByText(wordItem.getWord());
          index = dictionary.getCurrentIndex();
          dictionary.setCurrentWordlist(previousWordlist);
        }
      } else {
        lookupIndex = null;
      }
      // Still -1: findWordIndex searches the current list by the word text.
      if (index == -1) {
        index = this.findWordIndex(dictionary, wordItem.getWord());
      }
      List<Integer> additionalInfoIndexes = null;
      if (manager != null) {
        additionalInfoIndexes = manager.getAdditionalInfoIndexes();
      }
      // As a last resort, and only for items outside the additional-info lists, the word text is
      // searched in the list looked up from the item's details; that list is left selected.
      if (index == -1 && additionalInfoIndexes != null && !additionalInfoIndexes.contains(wordItem.getRealListId())) {
        if (lookupIndex == null) {
          lookupIndex = manager.lookupIndex(wordItem.getDetails());
        }
        if (lookupIndex != null && manager.getDictionaryIndexes().contains(lookupIndex)) {
          dictionary.setCurrentWordlist(lookupIndex);
          index = this.findWordIndex(dictionary, wordItem.getWord());
        }
      }
      wordItem.setIndex(index);
    } else {
      this.updateWordIndex(dictionary, wordItem);
    }
  }
  
  /**
   * Requires a non-null dictionary, item and details, the dictionary id "52D4", and English as the
   * first language of the item's details.
   */
  public final boolean isEnglishDictionary(final WordItem wordItem, final Dictionary dictionary) {
    return dictionary != null && wordItem != null && wordItem.getDetails() != null && "52D4".equalsIgnoreCase(DictionaryUtils.formatId(dictionary.getDictionaryId())) && Language.English.equals(wordItem.getDetails().first);
  }
  
  /**
   * Same search as the general branch of updateDictionaryIndex, but a regular-search item that has
   * no span goes straight to the lookup-index list without first trying its global index.
   */
  public final void updateWordIndex(final Dictionary dictionary, final WordItem wordItem) {
    final WordListRegistry manager = dictionary.getManager();
    final int currentWordlist = dictionary.getCurrentWordlist();
    final LinkedList<Integer> currentPath = dictionary.getCurrentPath();
    final JNIEngine.Span wordInList = DictionaryController.findWordInList(dictionary, wordItem);
    dictionary.setCurrentWordlist(currentWordlist);
    dictionary.resetCurrentIndex();
    dictionary.setCatalogPath(currentPath);
    int n;
    int n2;
    if (wordInList != null) {
      n = wordInList.start;
      n2 = wordInList.end;
    } else {
      n = wordItem.getRealListId();
      n2 = wordItem.getGlobalId();
    }
    int index;
    // Regular-search items that have no span and sit outside the dictionary indexes are resolved
    // through manager.lookupIndex; if that gives no dictionary index the result is -1 and the
    // fallbacks below run.
    if (wordInList == null && wordItem.getWordListType() == JNIEngine.eWordListType.REGULAR_SEARCH && !manager.getDictionaryIndexes().contains(wordItem.getRealListId())) {
      final Integer lookupIndex = manager.lookupIndex(wordItem.getDetails());
      if (lookupIndex != null && manager.getDictionaryIndexes().contains(lookupIndex)) {
        final int previousWordlist = dictionary.getCurrentWordlist();
        dictionary.setCurrentWordlist(lookupIndex);
        dictionary.getMostSimilarWordByText(wordItem.getWord());
        index = dictionary.getCurrentIndex();
        dictionary.setCurrentWordlist(previousWordlist);
      } else {
        index = -1;
      }
    } else {
      // Otherwise the span's list, or the item's list, is selected, and the cursor position after
      // the global-index lookup is the index when text exists there.
      dictionary.setCurrentWordlist(n);
      dictionary.resetCurrentIndex();
      if (!TextUtils.isEmpty(dictionary.getWordTextByGlobalIndex(n2))) {
        index = dictionary.getCurrentIndex();
      } else {
        index = -1;
      }
    }
    // Fallbacks run only when no index was found: a text search in the current list, then, for
    // items outside the additional-info lists, a text search in the lookup-index list.
    if (index == -1) {
      index = this.findWordIndex(dictionary, wordItem.getWord());
      List<Integer> additionalInfoIndexes = null;
      if (manager != null) {
        additionalInfoIndexes = manager.getAdditionalInfoIndexes();
      }
      if (index == -1 && additionalInfoIndexes != null && !additionalInfoIndexes.contains(wordItem.getRealListId())) {
        final Integer lookupIndex = manager.lookupIndex(wordItem.getDetails());
        if (lookupIndex != null && manager.getDictionaryIndexes().contains(lookupIndex)) {
          dictionary.setCurrentWordlist(lookupIndex);
          index = this.findWordIndex(dictionary, wordItem.getWord());
        }
      }
    }
    wordItem.setIndex(index);
  }
  
  @Override
  public WordItem findWordInList(final WordListRegistry list, final WordItem wordItem, final int i, final DictionaryController dictionaryController) {
    // For non-Grammatik products without the advanced German edition, each word list registered
    // for the byte-reversed key is tried in turn for a match on word, part of speech and
    // pronunciation together.
    if (LaunchApplication.instance.getDictionaryController().getProduct() != DictionaryController.ProductType.GRAMMATIK && !hasAdvancedGermanEdition(dictionaryController)) {
      final Dictionary dictionary = list.dictionary;
      final int currentWordlist = dictionary.getCurrentWordlist();
      final LinkedList<Integer> lists = new LinkedList<>(list.getIndexesByKey(DictionaryUtils.reverseBytes(i)));
      do {
        dictionary.setCurrentWordlist(lists.remove());
        final int index = dictionary.getWordByVariants(wordItem.getWord(), wordItem.getPartOfSpeech(), wordItem.getPronunciation(), true);
        // On the first match the item is read before the saved word list is set back, because
        // getWordItem reads from the list that is currently selected.
        if (index != -1) {
          final WordItem found = dictionary.getWordItem(wordItem.getWord(), index, true);
          dictionary.setCurrentWordlist(currentWordlist);
          return found;
        }
      } while (!lists.isEmpty());
      dictionary.setCurrentWordlist(currentWordlist);
      return null;
    }
    // Grammatik products and the advanced German edition let the controller fetch the word
    // instead.
    return dictionaryController.fetchWord(wordItem);
  }
  
  @Override
  public DictionaryController.ProductType getProductType(final Product2 container) {
    // Substring tests run in this order, so a summary that contains both "Verbtabellen" and
    // "Grammatik" is typed as verb tables.
    final String summaryWithSeparator = container.getSummaryWithSeparator(" ", false);
    if (summaryWithSeparator.contains("Verbtabellen")) {
      return DictionaryController.ProductType.VERBTABELLEN;
    }
    if (summaryWithSeparator.contains(ResourceUtils.getStringByName("state_aeb"))) {
      return DictionaryController.ProductType.AEB;
    }
    if (summaryWithSeparator.contains("Grammatik")) {
      return DictionaryController.ProductType.GRAMMATIK;
    }
    return super.getProductType(container);
  }
  
  @Override
  public void applyGrammatikFilter(final Dictionary dictionary) {
    // Only Grammatik products re-sort the current word list, using variant type 22.
    if (LaunchApplication.instance.getDictionaryController().getProduct() == DictionaryController.ProductType.GRAMMATIK) {
      dictionary.sortResultByVariantType(dictionary.getCurrentWordlist(), 22);
    }
  }
  
  @Override
  public int getEnterSerialSchoolStringId() {
    return LaunchApplication.getAppResources().getIdentifier("enter_serial_school", "string", LaunchApplication.instance.getPackageName());
  }
  
  @Override
  public int getRegisterDialogLayoutId() {
    return LaunchApplication.getAppResources().getIdentifier("register_dialog_pons_school", "layout", LaunchApplication.instance.getPackageName());
  }
  
  public final boolean isLanguageLicensed(final Language language) {
    final Product2 currentProduct = LaunchApplication.getCurrentProduct();
    // A language counts as licensed when its code is the current product's source or target
    // language.
    return Arrays.asList(currentProduct.langFrom, currentProduct.langTo).contains(language.code);
  }
  
  /**
   * Needs German plus at least one of English, French or Spanish; for example, from "de" to "fr"
   * gives true, and from "fr" to "es" gives false because German is missing.
   */
  public final boolean isAnyLanguageLicensed() {
    if (!isLanguageLicensed(Language.German)) {
      return false;
    }
    final Iterator<Language> iterator = Arrays.asList(Language.English, Language.French, Language.Spanish).iterator();
    while (iterator.hasNext()) {
      if (this.isLanguageLicensed(iterator.next())) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public String getHideBlocksHtml(String html) {
    // Outside the school edition the caller's html is returned as is.
    if (!isSchoolEdition()) {
      return html;
    }
    try {
      // Assets are tried from most to least specific: UI language plus product key, then UI
      // language alone, then the catalog's default locale; if none opens, the given html is kept.
      return AppUtils.readStream(LaunchApplication.instance.getAssets().open("hideblocks/" + Language.getCurrent().code + "." + LaunchApplication.getCurrentProduct().key + ".html"));
    }
    catch (IOException ex) {
      try {
        return AppUtils.readStream(LaunchApplication.instance.getAssets().open("hideblocks/" + Language.getCurrent().code + ".html"));
      }
      catch (IOException ex2) {
        try {
          html = AppUtils.readStream(LaunchApplication.instance.getAssets().open("hideblocks/" + Catalog.getInstance().locale.defaultLocale + ".html"));
        }
        catch (IOException ex3) {
          // no asset for this locale: the given html is kept
        }
        return html;
      }
    }
  }
  
  @Override
  public boolean hasArticlesHideInfo(final WordListRegistry list) {
    // True when the registry holds at least one list of type ARTICLES_HIDE_INFO.
    return !list.listsByType.get(JNIEngine.eWordListType.ARTICLES_HIDE_INFO).isEmpty();
  }
  
  @Override
  public List<GameType> filterGameTypes(final Activity activity, final List<GameType> list) {
    // The game type is removed from the caller's list in place, unless this is a school edition
    // with a non-lite current product, or the advanced German edition.
    if (!(isSchoolEdition() && LaunchApplication.getCurrentProduct() != null && !this.isLiteLicense(LaunchApplication.getCurrentProduct())) && !hasAdvancedGermanEdition(LaunchApplication.instance.getDictionaryController(activity))) {
      list.remove(GameType.PONS);
    }
    return list;
  }
  
  @Override
  public void bindItem(final ItemViewHolder itemViewHolder, final WordItem wordItem, final Context context, final DictionaryController dictionaryController, final ItemActionListener itemActionListener, final CharSequence charSequence, final CharSequence text) {
    wordItem.getRealListId();
    wordItem.getDetails();
    // The row's display mode is the item's word-list index, so a -1 from the index search reaches
    // the view holder unchanged.
    itemViewHolder.displayMode = wordItem.getIndex();
    this.bindLockIcon(itemViewHolder, wordItem);
    // Rows become clickable only when the controller's dictionary set can map the item's details
    // to a list.
    if (dictionaryController.dictionarySet.lookupIndex(wordItem.getDetails()) != null) {
      itemViewHolder.setClickAction(itemActionListener, wordItem);
    }
    // A supplied display text replaces the plain word; the second line is shown only when a
    // subtitle is given, and the third line is always hidden here.
    if (text != null) {
      itemViewHolder.textView.setText(text);
    } else {
      itemViewHolder.textView.setText(wordItem.getWord());
    }
    if (charSequence != null) {
      itemViewHolder.text2View.setVisibility(View.VISIBLE);
      itemViewHolder.text2View.setText(charSequence);
    } else {
      itemViewHolder.text2View.setVisibility(View.GONE);
    }
    itemViewHolder.text3View.setVisibility(View.GONE);
    // In Grammatik, flagged items with a non-empty path show it and return early; every other
    // Grammatik row hides the path view.
    if (LaunchApplication.instance.getDictionaryController().getProduct() == DictionaryController.ProductType.GRAMMATIK) {
      if (wordItem.isFlagged()) {
        final String text2 = wordItem.getPaths();
        if (!TextUtils.isEmpty(text2)) {
          itemViewHolder.pathView.setText(text2);
          itemViewHolder.pathView.setVisibility(View.VISIBLE);
          return;
        }
      }
      itemViewHolder.pathView.setVisibility(View.GONE);
    }
  }
  
  @Override
  public SpannableStringBuilder buildFlashcardEmptyMessage(final Activity activity) {
    final SpannableStringBuilder replaceWithImages = TextFormat.replaceWithImages(activity, activity.getString(R.string.flashcard_does_not_exist), 0, new Pair<String, Integer>("%icon%", R.drawable.empty_flashcards_add_icn));
    // The extra sentence is added for school editions licensing German plus another listed
    // language, or for the advanced German edition when Dutch is not licensed.
    if ((isSchoolEdition() && this.isAnyLanguageLicensed()) || (this.hasAdvancedGermanEdition(LaunchApplication.instance.getDictionaryController(activity)) && !this.isLanguageLicensed(Language.Dutch))) {
      replaceWithImages.append(" ").append(activity.getString(activity.getResources().getIdentifier("flashcard_does_not_exist_additional", "string", activity.getPackageName())));
    }
    return replaceWithImages;
  }
  
  @Override
  public void setGrammatikSubtitle(final ItemViewHolder itemViewHolder, final WordItem wordItem, final ItemActionListener itemActionListener, final Dictionary dictionary) {
    // The base subtitle is set first; Grammatik then puts the pronunciation, scaled to 70%, into
    // the third line, or hides that line when there is none.
    super.setGrammatikSubtitle(itemViewHolder, wordItem, itemActionListener, dictionary);
    if (LaunchApplication.instance.getDictionaryController().getProduct() == DictionaryController.ProductType.GRAMMATIK) {
      if (!TextUtils.isEmpty(wordItem.getPronunciation())) {
        final int length = wordItem.getPronunciation().length();
        final Spannable spannable = new SpannableString(wordItem.getPronunciation());
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span covers exactly the
        // pronunciation text.
        spannable.setSpan(new RelativeSizeSpan(0.7f), 0, length, 33);
        itemViewHolder.text3View.setText(spannable);
        itemViewHolder.text3View.setVisibility(View.VISIBLE);
      } else {
        itemViewHolder.text3View.setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  public int getFlashcardInfoStringId() {
    return LaunchApplication.getAppResources().getIdentifier("flashcard_dialog_info", "string", LaunchApplication.instance.getPackageName());
  }
  
  @Override
  public ImageView getFlagView(final ItemViewHolder itemViewHolder) {
    return itemViewHolder.leftIcon;
  }
  
  @Override
  public void bindLockIcon(final ItemViewHolder itemViewHolder, final WordItem wordItem) {
    // A Grammatik demo shows the lock icon on locked items when the holder has one; all other
    // cases use the base behavior.
    if (LaunchApplication.instance.getDictionaryController().getProduct() == DictionaryController.ProductType.GRAMMATIK && itemViewHolder.lockIcon != null && LaunchApplication.isDemo() && wordItem.isLocked()) {
      itemViewHolder.lockIcon.setImageResource(R.drawable.lock);
      itemViewHolder.lockIcon.setVisibility(View.VISIBLE);
    } else {
      super.bindLockIcon(itemViewHolder, wordItem);
    }
  }
  
  @Override
  public String getShopLocale() {
    // The school edition returns null and every other edition returns the German code.
    return this.isSchoolEdition() ? null : Language.German.code;
  }
  
  @Override
  public String[] getNoNetworkMessages(final Activity activity) {
    // Returns the message followed by its title.
    return new String[] { activity.getString(R.string.enter_serial_no_network_connection), ResourceUtils.getStringByName("enter_serial_no_network_connection_title") };
  }
  
  @Override
  public String[] getSerialErrorMessages(final Activity activity, final XmlLicenseParser serialStatus) {
    // Ordinals 0 and 3 give a message and a title; 1 and 2 give one message carrying a date
    // reformatted by formatDate.
    switch (serialStatus.rejectReason.ordinal()) {
      case 0: {
        return new String[] { activity.getString(R.string.enter_serial_invalid), ResourceUtils.getStringByName("enter_serial_invalid_title") };
      }
      case 1: {
        return new String[] { activity.getString(R.string.enter_serial_activation_period_expired, new Object[] { formatDate(serialStatus.activateNotAfter) }) };
      }
      case 2: {
        return new String[] { activity.getString(R.string.enter_serial_usage_period_expired, new Object[] { formatDate(serialStatus.validUntil) }) };
      }
      case 3: {
        return new String[] { activity.getString(R.string.enter_serial_max_users_exceeded), ResourceUtils.getStringByName("enter_serial_max_users_exceeded_title") };
      }
      default: {
        String[] messages;
        // Ordinals 4 and 5 give a single message, and any other reject reason throws
        // IllegalArgumentException.
        switch (serialStatus.rejectReason.ordinal()) {
          case 0:
            messages = new String[] { activity.getString(R.string.enter_serial_invalid) };
            break;
          case 1:
            messages = new String[] { activity.getString(R.string.enter_serial_activation_period_expired, serialStatus.activateNotAfter) };
            break;
          case 2:
            messages = new String[] { activity.getString(R.string.enter_serial_usage_period_expired, serialStatus.validUntil) };
            break;
          case 3:
            messages = new String[] { activity.getString(R.string.enter_serial_max_users_exceeded) };
            break;
          case 4:
            messages = new String[] { activity.getString(R.string.enter_serial_blocked) };
            break;
          case 5:
            messages = new String[] { activity.getString(R.string.enter_serial_platform_not_allowed) };
            break;
          default:
            throw new IllegalArgumentException();
        }
        return messages;
      }
    }
  }
  
  @Override
  public String getShortcutName(final ActionBarActivity actionBarActivity, final Product2 lastContainer) {
    // For product ordinal 3 the name is the product summary with the leading AEB label and its
    // space removed.
    if (DictionaryController.ProductType.current().ordinal() == 3) {
      return lastContainer.getSummaryWithSeparator(" ", true).replace(ResourceUtils.getStringByName("state_aeb") + " ", "");
    }
    // Stored before the title is built so that getActionBarTitle can fall back to this product
    // when no current product is set.
    this.lastContainer = lastContainer;
    final Dictionary remoteDictionary = app.dictionary.lookup.DictionaryLookup.createRemoteDictionary(actionBarActivity, lastContainer, null);
    if (remoteDictionary != null) {
      // The title and popup text are read while the temporary remote dictionary is open; the
      // engine is closed only after both are read.
      String concat = this.getActionBarTitle(remoteDictionary, actionBarActivity);
      final String itemTitle = this.getPopupText(remoteDictionary, actionBarActivity, null);
      if (!TextUtils.isEmpty(itemTitle)) {
        concat = concat + " " + itemTitle;
      }
      remoteDictionary.refreshViews();
      remoteDictionary.getEngine().close();
      return concat;
    }
    // When no remote dictionary can be created, the product summary is the name.
    return lastContainer.getSummaryWithSeparator(" ", true);
  }
  
  @Override
  public String getPrivacyPolicyUrl() {
    final String stringById = ResourceUtils.getStringById(R.string.locale);
    final HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("default", "https://shop.example/shop/datenschutz_en.do");
    hashMap.put(Language.German.code, "https://shop.example/shop/datenschutz_de.do");
    hashMap.put(Language.English.code, "https://shop.example/shop/datenschutz_en.do");
    // The locale resource picks the URL; an unknown locale falls back to the "default" entry.
    final String s = hashMap.get(stringById);
    return (s != null) ? s : hashMap.get("default");
  }
  
  @Override
  public WissenwertesActivity.WissenwertesItem createWissenwertesInfo(final int n, final Dictionary dictionary, final Language language) {
    // The item is disabled only when the current list is a DICTIONARY list with no words; the
    // title is field 2 of list n for the byte-reversed language id.
    final boolean b = dictionary.getCurrentListType() == JNIEngine.eWordListType.DICTIONARY && dictionary.getWordCount() == 0;
    return new WissenwertesActivity.WissenwertesItem(!b, n, dictionary.getWordListInfo(n).getField(DictionaryUtils.reverseBytes(language.id), 2), dictionary.getWordListInfo(n).getAdditionalInfoType());
  }
  
  @Override
  public CharSequence getWordLabel(final WordItem wordItem, final Context context, final Dictionary dictionary) {
    CharSequence charSequence;
    // Outside Grammatik the label carries pronunciation and part of speech; Grammatik shows only
    // the word.
    if (LaunchApplication.instance.getDictionaryController().getProduct() != DictionaryController.ProductType.GRAMMATIK) {
      charSequence = this.getWordDisplayText(wordItem, context, false);
    } else {
      charSequence = wordItem.getWord();
    }
    return charSequence;
  }
  
  @Override
  public int getMorphoFormsStringId() {
    if (this.isSchoolEdition() && this.isAnyLanguageLicensed()) {
      return ResourceUtils.getStringId("verbtables");
    }
    return R.string.shdd_morphoforms;
  }
  
  @Override
  public int getDownloadTitleId(final Context context, final boolean b, final Product2 product2) {
    final Resources resources;
    final String s;
    // Product ordinals 2, 3 and 5 resolve named string resources by identifier; b picks the
    // "download_" variant over the "downloaded_" one, and every other ordinal uses the generic
    // dictionary strings.
    switch (DictionaryController.ProductType.fromCatalog(product2).ordinal()) {
      case 2: {
        resources = context.getResources();
        s = b ? "download_vertabellen" : "downloaded_vertabellen";
        break;
      }
      case 3: {
        resources = context.getResources();
        s = b ? "download_aeb" : "downloaded_aeb";
        break;
      }
      case 5: {
        resources = context.getResources();
        s = b ? "download_grammatik" : "downloaded_grammatik";
        break;
      }
      default: {
        return b ? R.string.download_dictionary : R.string.downloaded_dictionary;
      }
    }
    return resources.getIdentifier(s, "string", context.getPackageName());
  }
  
  @Override
  public void handleTemplateBlock(final HtmlBuilder htmlBuilder, final UrlBlock urlBlock, final String s, final int n, final int n2) {
    final Dictionary dictionary = htmlBuilder.getDictionary();
    final WordItem entry = htmlBuilder.entry;
    // Non-English items always get the base handling; English items are skipped when the
    // dictionary has no lookup for their first language.
    if (!this.isEnglishDictionary(entry, dictionary)) {
      super.handleTemplateBlock(htmlBuilder, urlBlock, s, n, n2);
      return;
    }
    if (dictionary.getLookupForLanguage(entry.getDetails().first) == null) {
      return;
    }
    super.handleTemplateBlock(htmlBuilder, urlBlock, s, n, n2);
  }
  
  @Override
  public boolean containsText(final Context context, final Dictionary dictionary) {
    final EngineWordList list = (EngineWordList) dictionary.getCurrentWordListInfo();
    // Header field 12 of the current list equal to 771, or a tab titled "Hide blocks help", counts
    // as text content.
    return JNIEngine.getNative(list.handle).getListHeaderInt(list.handle.getId(), list.index, 12) == 771 || "Hide blocks help".equals(this.getTabTitle(dictionary, context));
  }
  
  @Override
  public boolean isLookupButtonVisible(final SoundBlock soundBlock, final WordItem wordItem, final DictionaryController dictionaryController) {
    // Without a dictionary set only sounds packed in the app are offered.
    if (dictionaryController.dictionarySet == null) {
      return HtmlRenderer.containsInApp(soundBlock.soundName);
    }
    // The plain sound button shows whenever the item has a word-list index.
    if ("sound_button".equals(soundBlock.soundName) && wordItem.getIndex() != -1) {
      return true;
    }
    boolean b = false;
    resolved: {
      // For names starting with "wordforms_", when the provider covers the language,
      // "wordforms_button" or any name whose text after the first underscore (char 95) is "verb",
      // such as "wordforms_verb", shows for verbs that have an entry; otherwise the morphology
      // match decides, and every unresolved case falls to the in-app check.
      if (soundBlock.soundName.matches("wordforms_.+")) {
        if (WordFormsProvider.getInstance().hasDictionary(wordItem.getDetails().first)) {
          if ("wordforms_button".equals(soundBlock.soundName) || "verb".equals(soundBlock.soundName.substring(soundBlock.soundName.indexOf(95) + 1))) {
            if (this.isVerbWord(wordItem) && WordFormsProvider.getInstance().hasEntry(wordItem)) {
              b = true;
              break resolved;
            }
          }
        }
        else if (MorphoMatcher.hasMorphoMatch(dictionaryController.getDictionaryFor(wordItem), wordItem)) {
          b = true;
          break resolved;
        }
      }
      b = HtmlRenderer.containsInApp(soundBlock.soundName);
    }
    // For product key "10504", a visible button stays visible only if its name starts with
    // "wordforms_verb"; any other name is hidden, and the word item is disabled.
    if (b) {
      final Product2 currentProduct = LaunchApplication.getCurrentProduct();
      if (currentProduct != null && "10504".equals(currentProduct.key)) {
        if (!(b = soundBlock.soundName.startsWith("wordforms_verb"))) {
          wordItem.setEnabled(false);
        }
      }
    }
    return b;
  }
  
  /**
   * Turns a yyyy-MM-dd string into German dd.MM.yyyy order; any parse failure, including null,
   * returns the input unchanged.
   */
  public static String formatDate(final String s) {
    String format;
    try {
      format = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s));
    }
    catch (Exception ex) {
      return s;
    }
    return format;
  }
  
  @Override
  public HashMap<Character, HtmlBuilder.DotlessI.GlyphForms> getAccentGlyphs() {
    // Adds CSS replacements for the combining dot below, inverted breve below and vertical line
    // below, each with a lower-case and an upper-case class drawing a positioned :after glyph.
    final HashMap<Character, HtmlBuilder.DotlessI.GlyphForms> accentGlyphs = super.getAccentGlyphs();
    accentGlyphs.put('\u0323', new HtmlBuilder.DotlessI.GlyphForms(new Pair<>("accent_0323_replace_lc", ".accent_0323_replace_lc:after {content:'·';position:absolute;text-indent:0;left:0;right:0;bottom:-63%;text-align:center;}"), new Pair<>("accent_0323_replace_uc", ".accent_0323_replace_uc:after {content:'·';position:absolute;text-indent:0;left:0;right:0;bottom:-63%;text-align:center;}")));
    accentGlyphs.put('\u032f', new HtmlBuilder.DotlessI.GlyphForms(new Pair<>("accent_032F_replace_lc", ".accent_032F_replace_lc:after {content:'\u02d8';position:absolute;text-indent:0;left:0;right:0;bottom:-25%;text-align:center;-webkit-transform:scaleY(-1);}"), new Pair<>("accent_032F_replace_uc", ".accent_032F_replace_uc:after {content:'\u02d8';position:absolute;text-indent:0;left:0;right:0;bottom:-25%;text-align:center;-webkit-transform:scaleY(-1);}")));
    accentGlyphs.put('\u0329', new HtmlBuilder.DotlessI.GlyphForms(new Pair<>("accent_0329_replace_lc", ".accent_0329_replace_lc:after {content:'\u02cc';position:absolute;text-indent:0;left:0;right:0;bottom:-35%;text-align:center;}"), new Pair<>("accent_0329_replace_uc", ".accent_0329_replace_uc:after {content:'\u02cc';position:absolute;text-indent:0;left:0;right:0;bottom:-35%;text-align:center;}")));
    return accentGlyphs;
  }
  
  @Override
  public JSONObject getDownloadPageUrls() {
    final JSONObject jsonObject = new JSONObject();
    try {
      // Only the German entry exists; the school edition gets the school page name.
      jsonObject.put(Language.German.code, this.isSchoolEdition() ? "PONS.container.school.html" : "PONS.container.dictionaries.html");
    }
    catch (JSONException ex) {
      ex.printStackTrace();
    }
    return jsonObject;
  }
  
  @Override
  public String getSerialPath() {
    return "pons/serial";
  }
  
  @Override
  public int getImportErrorStringId() {
    // The school-specific import error is used only when no dictionary version is current.
    if (this.isSchoolEdition() && this.getCurrentDictionaryVersion() == null) {
      return ResourceUtils.getStringId("flashcard_import_error_another_container_school");
    }
    return R.string.flashcard_import_error_another_container;
  }
  
  @Override
  public String[] getTermsOfUseTitles() {
    final Product2 currentProduct = LaunchApplication.getCurrentProduct();
    // The lite and PDL licenses each give two titles, and all others give one; getTermsUrls
    // returns the same counts, which replaceTermsOfUseLinks checks.
    if (currentProduct != null && this.isLiteLicense(currentProduct)) {
      return new String[] { ResourceUtils.getStringByName("terms_of_use_lite"), ResourceUtils.getStringByName("terms_of_use_lite_extra") };
    }
    if (currentProduct != null && this.isPdlLicense(currentProduct)) {
      return new String[] { ResourceUtils.getStringByName("terms_of_use_pdl"), ResourceUtils.getStringByName("terms_of_use_pdl_extra") };
    }
    return new String[] { LaunchApplication.instance.getString(R.string.terms_of_use) };
  }
  
  @Override
  public String[] getTermsUrls() {
    final Product2 currentProduct = LaunchApplication.getCurrentProduct();
    if (currentProduct != null && this.isLiteLicense(currentProduct)) {
      return new String[] { this.getTermsOfUseUrl(), "http://shop.example/daten/landingpages/Nutzungsbedingungen_APP_Wortwerk_Schuelerwoerterbuch.pdf" };
    }
    if (currentProduct != null && this.isPdlLicense(currentProduct)) {
      return new String[] { this.getTermsOfUseUrl(), "http://shop.example/audio-daten/Nutzungsbedingungen_App/Nutzungsbedingungen_APP_Wortwerk_Woerterbuch_Deutsch.pdf" };
    }
    return new String[] { this.getTermsOfUseUrl() };
  }
  
  @Override
  public String replaceTermsOfUseLinks(final Context context, final String s) {
    final String[] termsOfUseTitles = this.getTermsOfUseTitles();
    final String[] termsOfUseLinks = this.getTermsUrls();
    // The titles and URLs are paired by position, so differing counts throw instead of producing
    // mismatched links.
    if (termsOfUseLinks.length != termsOfUseTitles.length) {
      throw new IllegalStateException("Count of links not equals to count of titles");
    }
    final StringBuilder sb = new StringBuilder();
    // Each pair becomes an anchor followed by a line break, and all of them replace every
    // ${terms_of_use} placeholder in the text.
    for (int i = 0; i < termsOfUseLinks.length; ++i) {
      sb.append(String.format("<a href=\"%s\">%s</a><br/>", termsOfUseLinks[i], termsOfUseTitles[i]));
    }
    return s.replaceAll("\\$\\{terms_of_use\\}", sb.toString());
  }
  
  public final String getTermsOfUseUrl() {
    final String stringById = ResourceUtils.getStringById(R.string.locale);
    final HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("default", "https://shop.example/shop/nutzungsbedingungen_en.do");
    hashMap.put(Language.German.code, "https://shop.example/shop/nutzungsbedingungen_de.do");
    hashMap.put(Language.English.code, "https://shop.example/shop/nutzungsbedingungen_en.do");
    final String urlString = hashMap.get(stringById);
    // An unknown locale falls back to the "default" URL.
    if (urlString == null) {
      return hashMap.get("default");
    }
    return urlString;
  }
  
  public final boolean isLiteLicense(final Product2 product2) {
    return Arrays.asList("12151", "12152", "12153", "12154").contains(product2.key);
  }
  
  public final boolean isPdlLicense(final Product2 product2) {
    return "12975".equals(product2.key);
  }
  
  @Override
  public List<String> getSeparatorSymbols() {
    // Tilde-based markers listed as separator symbols: the bare one and the "s", "r" and "m"
    // variants.
    return Arrays.asList("∼", "∼s", "∼r", "∼m");
  }
  
  @Override
  public JSONObject getAppsPageUrls() {
    final JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(Language.German.code, "https://shop.example/p/online-woerterbuch/apps");
    }
    catch (JSONException ex) {
      ex.printStackTrace();
    }
    return jsonObject;
  }
  
  @Override
  public boolean hasOfflineMode() {
    return false;
  }
  
  @Override
  public boolean allowsFavorites() {
    return true;
  }
  
  @Override
  public boolean allowsHistory() {
    return true;
  }
  
  @Override
  public boolean hasSearchHistory() {
    return false;
  }
  
  @Override
  public DrawerController createNavDrawerState(final MainNavDrawerActivity mainNavDrawerActivity, final View view) {
    // The drawer is built by NavDrawerItems from the activity and its root view.
    return new NavDrawerItems(mainNavDrawerActivity, view);
  }
  
  @Override
  public boolean isEnglishLicensed() {
    return this.isSchoolEdition() && this.isLanguageLicensed(Language.English);
  }
  
  @Override
  public String getFlexionInfo(final ContentSource contentSource) {
    if (!isSchoolEdition()) {
      return getMorphoTitle(LaunchApplication.instance, contentSource) + "<br/>© Lexicon Labs, 2019";
    }
    return new StringBuilder("Flexionsfunktion ").append(ResourceUtils.getStringByName(new StringBuilder("lang_").append(Language.fromId(DictionaryUtils.reverseBytes(contentSource.getIndex())).code).toString())).append("<br/>von Lexicon Labs, 2003-").append("2019").toString();
  }
  
  @Override
  public String getSpeechInfo(final DictionaryLookup speechProvider) {
    // The school edition names the speech language and chooses the credited name by the engine's
    // brand.
    if (!this.isSchoolEdition()) {
      return speechProvider.dictionary.jniEngine.getDictionaryInfo().formatTitle(Language.getCurrent().code, 0) + "<br/>© Lexicon Labs, 2019";
    }
    return new StringBuilder("Sprachausgabe ").append(ResourceUtils.getStringByName(new StringBuilder("lang_").append(speechProvider.language.code).toString())).append("<br/>von ").append((Brand.eBrand_PONS == speechProvider.dictionary.jniEngine.getBrand()) ? "Wortwerk GmbH" : "Lexicon Labs").toString();
  }
  
  @Override
  public String getStateDescription(final Context context, final FilterManager.FilterType filterType) {
    // Ordinals 0 to 3 map to fixed state strings, ordinal 0 differing between school and other
    // editions; any other filter type resolves "state_" plus its label.
    switch (filterType.ordinal()) {
      case 3: {
        return context.getString(context.getResources().getIdentifier("state_grammatik", "string", context.getPackageName()));
      }
      case 2: {
        return context.getString(context.getResources().getIdentifier("state_aeb", "string", context.getPackageName()));
      }
      case 1: {
        return context.getString(context.getResources().getIdentifier("state_verb", "string", context.getPackageName()));
      }
      case 0: {
        return context.getString(this.isSchoolEdition() ? context.getResources().getIdentifier("state_wort", "string", context.getPackageName()) : R.string.drawer_find_dictionary);
      }
      default: {
        return context.getString(context.getResources().getIdentifier("state_" + filterType.label, "string", context.getPackageName()));
      }
    }
  }
  
  @Override
  public String getPartOfSpeechStyle(final BaseBlock block, final boolean inList) {
    if (inList) {
      final String text = block.text.trim();
      // The label is split on a comma followed by any spaces: "vt, adv" gives "vt" and "adv", both
      // known, so it is colored; "vt (pt)" is not in the set, so the style is empty.
      if (wordClassAbbreviations.containsAll(new HashSet<>(Arrays.asList(text.split(",[ ]*"))))) {
        return "color:".concat(partOfSpeechColorCss).concat(";");
      }
    }
    return "";
  }
  
  @Override
  public String getDemoMessage(final Activity activity) {
    final String prefix;
    // Product ordinals 2, 3 and 5 choose a string prefix; every other product uses the generic buy
    // text.
    switch (LaunchApplication.instance.getDictionaryController(activity).getProduct().ordinal()) {
      case 2:
        prefix = "demo_vertabellen_buy_info";
        break;
      case 3:
        prefix = "demo_aeb_buy_info";
        break;
      case 5:
        prefix = "demo_grammatik_buy_info";
        break;
      default:
        return activity.getString(R.string.demo_entry_buy_info_part1, activity.getString(R.string.in_app_buy)) + " " + activity.getString(R.string.demo_entry_buy_info_part2);
    }
    final StringBuilder builder = new StringBuilder();
    // The "_part1" string is formatted with the in-app buy label and joined to the "_part2" string
    // by a space.
    builder.append(activity.getString(activity.getResources().getIdentifier(prefix + "_part1", "string", activity.getPackageName()), activity.getString(R.string.in_app_buy)));
    builder.append(" ");
    final Resources resources = activity.getResources();
    final String packageName = activity.getPackageName();
    return builder.append(activity.getString(resources.getIdentifier(prefix + "_part2", "string", packageName))).toString();
  }
  
  @Override
  public int getLaunchStringId(final Product2 container) {
    // Only a German UI gets product-specific launch strings.
    if (Language.getCurrent() != Language.German) {
      return R.string.launch_app;
    }
    final ContextWrapper app = LaunchApplication.instance;
    final String s;
    switch (DictionaryController.ProductType.fromCatalog(container).ordinal()) {
      case 2: {
        s = "launch_vertabellen";
        break;
      }
      case 3: {
        s = "launch_aeb";
        break;
      }
      case 5: {
        s = "launch_grammatik";
        break;
      }
      default: {
        s = "launch_worterbuch";
        break;
      }
    }
    return app.getResources().getIdentifier(s, "string", app.getPackageName());
  }
  
  /**
   * Engine sink used by playWordSound to capture a sound block while an entry is translated.
   */
  public static class SoundBlockFinder extends DictionarySearch
  {
    public UrlBlock soundBlock;
    
    public SoundBlockFinder(final Context context, final Dictionary dictionary) {
      super(context, dictionary);
    }
    
    @Override
    public boolean matches(final BaseBlock baseBlock) {
      // An unflagged sound block is stored and answered with false; every other block answers
      // true.
      if (BaseBlock.BlockType.EBlockTypeSound.equals(baseBlock.blockType)) {
        final UrlBlock soundBlock = (UrlBlock)baseBlock;
        if (!soundBlock.flag) {
          this.soundBlock = soundBlock;
          return false;
        }
      }
      return true;
    }
  }
  
  @Override
  public String getSoundIconUrl(final String s, final int n, final Context context) {
    return "file:///android_asset/sound/sound_green.png";
  }
  
  @Override
  public CharSequence getWordDisplayText(final WordItem mutableString, final Context context, final boolean b) {
    Spannable mutableString2 = new SpannableStringBuilder(mutableString.getWord());
    // Items with a data source return the bare word unless b asks for the full label; otherwise
    // pronunciation and then part of speech, followed by a space, are appended.
    if (mutableString.hasDataSource() && !b) {
      return mutableString2;
    }
    if (!TextUtils.isEmpty(mutableString.getPronunciation())) {
      mutableString2 = addPronunciation(context, mutableString2, mutableString.getPronunciation());
    }
    if (!TextUtils.isEmpty(mutableString.getPartOfSpeech())) {
      return addPartOfSpeech(context, mutableString2, mutableString.getPartOfSpeech() + " ");
    }
    return mutableString2;
  }
  
  @Override
  public String findPartOfSpeechKey(final String s) {
    // Returns the part-of-speech name that lists the abbreviation, so "vi" gives "verb"; an
    // unknown value such as "prep" is returned as is.
    for (final String s2 : PublisherDictionaryConfig.partOfSpeechAbbreviations.keySet()) {
      if (PublisherDictionaryConfig.partOfSpeechAbbreviations.get(s2).contains(s)) {
        return s2;
      }
    }
    return s;
  }

  @Override
  public String getHintText(final Context context, final boolean b) {
    return context.getString((!b && Language.German.equals(Language.getCurrent())) ? context.getResources().getIdentifier("find_on_not_dictionary_page", "string", context.getPackageName()) : R.string.find_on_page);
  }
  
  @Override
  public boolean hasSubscription() {
    return false;
  }
  
  public final boolean isVerbWord(final WordItem wordItem) {
    // Empty part of speech counts as a verb, as do any listed verb abbreviation and the exact text
    // "vt, vi (pt, pp)".
    final boolean empty = TextUtils.isEmpty(wordItem.getPartOfSpeech());
    boolean b = true;
    if (!empty && !PublisherDictionaryConfig.partOfSpeechAbbreviations.get("verb").contains(wordItem.getPartOfSpeech())) {
      if (!"vt, vi (pt, pp)".equals(wordItem.getPartOfSpeech())) {
          final List<String> list = PublisherDictionaryConfig.partOfSpeechAbbreviations.get("verb");
          // Otherwise each comma-separated, trimmed part is checked: "n, vt" matches on "vt",
          // while "n, adj" gives false.
          final String[] split = wordItem.getPartOfSpeech().split(",");
          final int length = split.length;

          for (int i = 0; i < length; ++i) {
            if (list.contains(split[i].trim())) {
              return b;
            }
          }
          b = false;
      }
    }
    return b;
  }
  
  @Override
  public String getPopupText(final Dictionary dictionary, final ActionBarActivity actionBarActivity, final WordItem wordItem) {
    // Product ordinals 2 and 3 use title field 11, ordinal 5 names the primary item's target
    // language, and the default passes the base class a null word item.
    switch (DictionaryController.ProductType.current().ordinal()) {
      case 2:
      case 3: {
        final String h = Language.getCurrentCode();
        return dictionary.getDictionaryInfo().formatTitle(h, 11);
      }
      case 5: {
        final ComponentItem primaryItem = LaunchApplication.getCurrentProduct().getPrimaryItem();
        return ResourceUtils.getStringByName(new StringBuilder("lang_").append(Language.fromCode(primaryItem.getToLang()).code).toString());
      }
      default: {
        return super.getPopupText(dictionary, actionBarActivity, null);
      }
    }
  }
  
  @Override
  public String getActionBarTitle(final Dictionary dictionary, final ActionBarActivity actionBarActivity) {
    switch (DictionaryController.ProductType.current().ordinal()) {
      case 5: {
        return actionBarActivity.getString(actionBarActivity.getResources().getIdentifier("grammatik", "string", actionBarActivity.getPackageName()));
      }
      case 2: {
        return actionBarActivity.getString(actionBarActivity.getResources().getIdentifier("vertabellen", "string", actionBarActivity.getPackageName())) + " " + super.getActionBarTitle(dictionary, actionBarActivity);
      }
      case 3: {
        // Strips the listed language names from the product summary, each with its leading space.
        return LaunchApplication.getCurrentProduct().getSummaryWithSeparator(" ", false).replace(" Deutsch", "").replace(" Englisch", "").replace(" Französisch", "").replace(" Latein", "").replace(" Spanisch", "");
      }
      default: {
        Product2 product2;
        // Without a current product the product saved by getShortcutName is used.
        if ((product2 = LaunchApplication.getCurrentProduct()) == null) {
          product2 = this.lastContainer;
        }
        // The school lite title also clears the saved product, so later calls do not reuse it.
        if (this.isSchoolEdition() && this.isLiteLicense(product2)) {
          this.lastContainer = null;
          return ResourceUtils.getStringByName("school_dictionary");
        }
        if (this.isPdlLicense(product2)) {
          return ResourceUtils.getStringById(R.string.shdd_menu_dict);
        }
        if (this.hasSchoolBundleProduct()) {
          return Catalog.getInstance().getText(LaunchApplication.getCurrentProduct().toolbarTitle);
        }
        final DictionaryInfo info = dictionary.getDictionaryInfo();
        final String h = Language.getCurrentCode();
        final String fieldValue = info.formatTitle(h, 5);
        // The dictionary label is followed by title field 5, or by the brand name when that field
        // is empty.
        return actionBarActivity.getString(R.string.shdd_menu_dict) + " " + (TextUtils.isEmpty(fieldValue) ? dictionary.getBrandName(actionBarActivity) : fieldValue);
      }
    }
  }
  
  @Override
  public boolean isGrammatikProduct() {
    return LaunchApplication.instance.getDictionaryController().getProduct() == DictionaryController.ProductType.GRAMMATIK;
  }
  
  @Override
  public boolean showsGrammatikLayout() {
    return LaunchApplication.instance.getDictionaryController().getProduct() == DictionaryController.ProductType.GRAMMATIK;
  }
  
  @Override
  public boolean hasSchoolBundleProduct() {
    final Product2 currentProduct = LaunchApplication.getCurrentProduct();
    // Only the four listed bundle keys count, and never in the school edition.
    return (currentProduct != null && Arrays.asList("12999", "13008", "13002", "13005").contains(currentProduct.key)) && !this.isSchoolEdition();
  }
  
  @Override
  public void addImpressumMenu(final WordsActivity wordsActivity, final Menu menu, final DictionaryController dictionaryController, final DictionaryLookup dictionaryLookup) {
    super.addImpressumMenu(wordsActivity, menu, dictionaryController, dictionaryLookup);
    // Grammatik and AEB products rename the info menu item to "Impressum".
    if (this.getProductType(LaunchApplication.getCurrentProduct()).isAnyOf(DictionaryController.ProductType.GRAMMATIK, DictionaryController.ProductType.AEB)) {
      menu.findItem(R.id.wissenwertes).setTitle("Impressum");
    }
  }
  
  @Override
  public Collection<? extends ListHelper> getListHelpers(final WordsActivity wordsActivity, final DictionaryController dictionaryController, final ContentListener contentListener) {
    // Plain dictionary products keep the base helpers; every other product uses the results helper
    // followed by the morphology helper.
    if (LaunchApplication.instance.getDictionaryController().getProduct() == DictionaryController.ProductType.DICTIONARY) {
      return super.getListHelpers(wordsActivity, dictionaryController, contentListener);
    }
    return Arrays.asList(new ListHelper[] { new DictionaryResultsHelper(wordsActivity, dictionaryController), new MorphoHelper(contentListener, wordsActivity, dictionaryController) });
  }
  
  @Override
  public boolean isNotImpressum(final WordItem wordItem) {
    return !"Impressum".equals(wordItem.getWord());
  }
  
  @Override
  public BrandSpecs.ScopeMode getScopeMode() {
    return LaunchApplication.instance.getDictionaryController().getProduct() == DictionaryController.ProductType.GRAMMATIK ? BrandSpecs.ScopeMode.ALL : BrandSpecs.ScopeMode.DEFAULT;
  }
  
  @Override
  public Catalog.SortMode sortModeFor(final FilterManager.FilterType filterType) {
    // Filter ordinals 1 to 3 sort at the bottom, and all others keep catalog order.
    switch (filterType.ordinal()) {
      default: {
        return Catalog.SortMode.BY_ORDER;
      }
      case 1:
      case 2:
      case 3:
        return Catalog.SortMode.AT_THE_BOTTOM;
    }
  }
  
  @Override
  public BrandSpecs.LaunchMode getActivityLaunchMode(final AppProduct appProduct, final Activity activity, final boolean b, final Class<?> clazz) {
    // History and favorites screens, including subclasses, open as child activities; every other
    // screen replaces the current one.
    if (HistoryActivity.class.isAssignableFrom(clazz) || FavoritesActivity.class.isAssignableFrom(clazz)) {
      return BrandSpecs.LaunchMode.AS_CHILD_ACTIVITY;
    }
    return BrandSpecs.LaunchMode.REPLACE_CURRENT_ACTIVITY;
  }
  
  @Override
  public void confirmClearHistory(final ActionBarActivity actionBarActivity, final HistoryStore historyStore) {
    AppUtils.showMessageRunnable(actionBarActivity, ResourceUtils.getStringByName("history_clear_dialog_msg_all"), new HistoryRefreshAction(this, historyStore));
  }
  
  @Override
  public CharSequence getStateSubtitle(final Context context, final FilterManager.FilterType filterType, final ExpandableItem expandableItem) {
    return expandableItem.title;
  }
  
  @Override
  public boolean playWordSound(final DictionaryController dictionaryController, final WordItem wordItem) {
    final Dictionary currentDictionary = dictionaryController.getCurrentDictionary();
    if (!this.isEnglishDictionary(wordItem, currentDictionary)) {
      return false;
    }
    // The lookup uses the search dictionary; its word list and path are saved here and restored
    // after translation.
    final Dictionary searchDictionary = dictionaryController.dictionarySet.searchDictionary;
    final int currentWordlist = searchDictionary.getCurrentWordlist();
    final LinkedList<Integer> currentPath = searchDictionary.getCurrentPath();
    final JNIEngine.Span wordInList = DictionaryController.findWordInList(searchDictionary, wordItem);
    int n;
    if (wordInList != null) {
      n = wordInList.start;
    } else {
      n = wordItem.getRealListId();
    }
    int start;
    if (wordInList != null) {
      start = wordInList.end;
    } else {
      start = wordItem.getGlobalId();
    }
    final SoundBlockFinder soundBlockFinder = new SoundBlockFinder(LaunchApplication.instance, searchDictionary);
    searchDictionary.setCurrentWordlist(n);
    searchDictionary.resetCurrentIndex();
    // Positions on the global index within the chosen list; a negative result resets the cursor
    // and falls back to the item's stored index.
    int goToByGlobalIndex = searchDictionary.goToByGlobalIndex(start, n);
    if (goToByGlobalIndex < 0) {
      searchDictionary.resetCurrentIndex();
      goToByGlobalIndex = wordItem.getIndex();
    }
    final HtmlBuilder searcher = soundBlockFinder.searcher;
    searcher.loadEntry(searcher.getDictionary(), wordItem);
    // The finder is attached as the sink only for this translateWord call and detached right
    // after, so later translations do not feed it.
    searchDictionary.getEngine().settings.chainedSink = soundBlockFinder;
    searchDictionary.translateWord(goToByGlobalIndex);
    searchDictionary.getEngine().settings.chainedSink = null;
    final UrlBlock soundBlock = soundBlockFinder.soundBlock;
    searchDictionary.setCurrentWordlist(currentWordlist);
    searchDictionary.resetCurrentIndex();
    searchDictionary.setCatalogPath(currentPath);
    // A captured block needs both a URL text and a title; the title's bytes give a dictionary id
    // after byte reversal, and the controller scrolls that dictionary's list to the URL text.
    if (soundBlock != null && !TextUtils.isEmpty(soundBlock.urlText) && !TextUtils.isEmpty(soundBlock.title)) {
      final int reverseBytes = DictionaryUtils.reverseBytes(DictionaryUtils.bytesToInt(soundBlock.title));
      final String urlText = soundBlock.urlText;
      dictionaryController.scrollToWord(dictionaryController.dictionarySet.getListIdByDictId(reverseBytes), urlText);
      return true;
    }
    return false;
  }
  
  @Override
  public boolean hasMultiLanguage() {
    return false;
  }
  
  @Override
  public boolean showsAudioButton() {
    return true;
  }
  
  @Override
  public boolean showsFlashcardSettings() {
    return true;
  }
  
  @Override
  public int getFlashcardSettingsMenuId(final Activity activity) {
    return activity.getResources().getIdentifier("flashcard_settings_pons", "menu", activity.getPackageName());
  }
  
  @Override
  public boolean hasExtraTabs() {
    return false;
  }
  
  @Override
  public Pair<String, String> makeSingleLicensePair(final Context context, final String s, final Product2... array) {
    // A single product puts the text in second position, and several products put it in first.
    if (array.length == 1) {
      return new Pair<String, String>(null, s);
    }
    return new Pair<String, String>(s, null);
  }
    
  @Override
  public String getSerialAcceptedMessage(final Context context, final Calendar calendar, final List<Product2> list) {
    // A single product reports its dictionary size, and with a calendar appends the expiry as
    // dd.MM.yyyy.
    if (list.size() == 1) {
      final String formattedStringByName = ResourceUtils.getFormattedStringByName("enter_serial_accepted_permanently_with_size", new Object[] { TextFormat.formatFileSize(list.get(0).getDictionaryItem(false).size) });
      String format;
      if (calendar != null) {
        format = String.format("%s %s", formattedStringByName, ResourceUtils.getFormattedStringByName("enter_serial_accepted_temporary_extra", new Object[] { new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(calendar.getTime()) }));
      } else {
        format = formattedStringByName;
      }
      return format;
    }
    if (calendar == null) {
      return context.getString(R.string.enter_serial_accepted_permanently);
    }
    // Several products: Calendar fields 2, 5 and 1 are month, day and year, and the zero-based
    // month indexes the month name array directly.
    return context.getString(R.string.enter_serial_accepted_temporary, String.format("%s %d, %d", context.getResources().getStringArray(R.array.month)[calendar.get(2)], calendar.get(5), calendar.get(1)));
  }
  
  @Override
  public String getMyName(final Context context) {
    // Fills the %brand% placeholder with the fixed brand name.
    return context.getString(R.string.ivs_my).replace("%brand%", "Wortwerk");
  }
  
  @Override
  public String getSupportUrl() {
    return "https://ivs.shop.example/application/";
  }
  
  @Override
  public String getSupportEmail() {
    return "kundenservice@shop.example";
  }
  
  @Override
  public boolean showsWordLinks() {
    return true;
  }
  
  @Override
  public String formatWordKey(final WordItem wordItem) {
    // The key is built from word, part of speech and pronunciation, so entries that differ only in
    // part of speech get different keys.
    return WordListStore.encodeFields(wordItem.getWord(), wordItem.getPartOfSpeech(), wordItem.getPronunciation());
  }
  
  @Override
  public boolean hasNoSchoolEdition() {
    return false;
  }
  
  @Override
  public boolean hasNoSchoolDrawer() {
    return !this.isSchoolEdition();
  }
  
  @Override
  public boolean isOfflineOnly() {
    return false;
  }
  
  @Override
  public boolean hasCompactLayout() {
    return false;
  }
  
  @Override
  public boolean supportsCloudSync() {
    return false;
  }
  
  @Override
  public boolean isNotGrammatikDrawer() {
    return DictionaryController.ProductType.current() != DictionaryController.ProductType.GRAMMATIK;
  }

  @Override
  public int[] getDefaultHighlightIndices() {
    return new int[] { 0, 3, 11 };
  }
  
  @Override
  public List<SearchType> getSearchTypes(final WordsActivity wordsActivity) {
    // Edits the list returned by the base class, removing the anagram search in the school
    // edition.
    final List<SearchType> list = super.getSearchTypes(wordsActivity);
    if (isSchoolEdition()) {
      list.remove(SearchType.ANAGRAM);
    }
    return list;
  }
  
  @Override
  public void updateFontSettingsLabels(final View view) {
    final Product2 currentProduct = LaunchApplication.getCurrentProduct();
    if (currentProduct != null) {
      // Grammatik, AEB and verb-table products relabel the font settings; each view is updated
      // only if the layout contains it.
      final DictionaryController.ProductType productType = getProductType(currentProduct);
      final DictionaryController.ProductType[] types = new DictionaryController.ProductType[3];
      types[0] = DictionaryController.ProductType.GRAMMATIK;
      types[1] = DictionaryController.ProductType.AEB;
      types[2] = DictionaryController.ProductType.VERBTABELLEN;
      if (productType.isAnyOf(types)) {
        final TextView equalSizeView = (TextView) view.findViewById(ResourceUtils.getViewId("equal_text_size"));
        final TextView articlesTitleView = (TextView) view.findViewById(ResourceUtils.getViewId("settings_font_articles_title"));
        final TextView wordListTitleView = (TextView) view.findViewById(ResourceUtils.getViewId("settings_font_word_list_title"));
        if (equalSizeView != null) {
          equalSizeView.setText(ResourceUtils.getStringByName("equal_text_size_verbt_aeb_gram"));
        }
        if (articlesTitleView != null) {
          articlesTitleView.setText(ResourceUtils.getStringByName("settings_font_articles_title_verbt_aeb_gram"));
        }
        if (wordListTitleView != null) {
          wordListTitleView.setText(ResourceUtils.getStringByName("settings_font_word_list_title_verbt_aeb_gram"));
        }
      }
    }
  }
  
  @Override
  public boolean showsMoreApps() {
    return true;
  }
  
  @Override
  public boolean hasActionBarMenu(final ActionBarActivity activity) {
    return true;
  }
  
  @Override
  public boolean usesSerialActivation() {
    return true;
  }
  
  @Override
  public int getFlashcardSettingsItemLayoutId() {
    return R.layout.mflashcard_settings_item_details;
  }
  
  @Override
  public String getBrandWebTitle() {
    return ResourceUtils.getFormattedString(R.string.more_from_brand, new Object[] { "Wortwerk" });
  }
  
  @Override
  public boolean supportsSerials() {
    return true;
  }
  
  @Override
  public String getCopyrightSuffix() {
    return "";
  }
  
  @Override
  public String getSoundIconStyle() {
    return " style='vertical-align: text-bottom;' ";
  }
  
  @Override
  public boolean showsNewTag() {
    return true;
  }
  
  @Override
  public boolean showsSettings() {
    return true;
  }
  
  @Override
  public boolean supportsFlashcards() {
    return true;
  }
  
  @Override
  public FlagDrawableProvider createDrawableProvider() {
    return new RegularDrawableProvider(this);
  }
  
  @Override
  public boolean showsCatalogButton() {
    return !hasSchoolBundleProduct();
  }
  
  @Override
  public String getNewTagText() {
    // An English locale keeps the upper-casing fixed whatever the device locale's case rules are.
    return ResourceUtils.getStringById(R.string.tag_new).toUpperCase(Locale.ENGLISH);
  }
  
  @Override
  public boolean isSchoolCatalog() {
    return isSchoolEdition();
  }
  
  @Override
  public boolean showsRegistration() {
    return !isSchoolEdition();
  }
}
