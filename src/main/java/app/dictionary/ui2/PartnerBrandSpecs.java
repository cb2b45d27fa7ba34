/*
 * Adapts the shared brand behaviour to a partner product line: feature flags, action-bar logos and
 * colours, word-list backgrounds, search and list helpers, dialogs, and the HTML/CSS used to
 * render fonts and accented glyphs. Most decisions depend on the product returned by
 * LaunchApplication.getCurrentProduct(), which is compared against fixed keys through
 * isPartnerProduct and isLicensedVariant. Several results are built lazily on first call and then
 * cached on the instance (theme selector, style provider, character spans, preview template). The
 * theme selector is rebuilt whenever the current product differs from the one it was built for.
 * Text styling goes through the nested StyleProvider, which supplies @font-face blocks, CSS
 * declarations and TextView typefaces per StringKey.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.catalog.StyleProvider;
import app.dictionary.ui2.FontSpec;
import app.catalog.StyleProvider.StringKey;
import app.catalog.ThemeSelector;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dialog.IntExtraReceiver;
import app.dialog.MessageDialog;
import app.drawer.DrawerController;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.dictionary.ui.ContentListener;
import app.core.search.WordSearch;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryController.ProductType;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.engine.DictionaryEngine;
import app.html.HtmlBuilder.DotlessI;
import app.html2.SpanRenderer;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.drawer2.MyDictionariesDrawerMenu;
import app.dictionary.ui2.search.FullTextSearch;
import app.dictionary.ui2.search.HeadwordSearch;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.TranslationMorphoActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class PartnerBrandSpecs extends BrandSpecs
{
	/**
	 * Product the cached colorScheme was built for; getThemeSelector compares it by reference with
	 * the current product to decide whether to rebuild.
	 */
	public Product2 m_CurrentDictionary;
	/**
	 * Created lazily by getStyleProvider, so the same PartnerFontSettings instance is returned on
	 * every later call.
	 */
	public StyleProvider m_fontSettings;

	@Override public boolean isPartnerBranded() {
		return isPartnerProduct();
	}

	@Override public	boolean hasOfflineUpdates() { return false; }
	@Override public	boolean supportsOffline() {	return true; }
	@Override public	boolean supportsBookmarks() { return true; }
	@Override public	boolean hasAudioPlayback() { return false; }
	@Override public	boolean hasSearchHistory() { return true; }
	@Override public	boolean usesSplitView() { return false; }
	/**
	 * Plain list only when twelve-words mode is off.
	 */
	@Override public	boolean usesPlainWordList() { return !AppUtils.twelveWordsMode; }
	@Override public int getDefaultMode(int total) { return 1; }
	@Override public boolean isItemVisible(WordItem wi) { return true; }

	@Override public	boolean isPremium() { return false; }
	@Override public	boolean isStandardEdition() { return !isPartnerProduct(); }

	@Override public	ProductType getProductType(Product2 product) {
		// Free products are always treated as GRAMMATIK, whatever their key; other products fall
		// back to the base mapping, which also drives getListHelpers below.
		return product.free ? ProductType.GRAMMATIK : super.getProductType(product);
	}

	@Override public Boolean isLicensed() {
		// Boxed result; true when the current product matches either the partner keys or the
		// licensed-variant key.
		return isPartnerProduct() || isLicensedVariant();
	}

	@Override public String[] getPromoTexts(Resources res, Calendar now) {
		// Works on a clone so the caller's Calendar is not shifted; the promo is shown as ending
		// the day before the given date, so a day-of-month 1 rolls back to the last day of the
		// previous month.
		now = (Calendar) now.clone();
		now.add(Calendar.DATE, -1);
		// Calendar.MONTH is zero-based, so it indexes the month-name array directly.
		return new String[]{res.getString(R.string.free_until, now.get(Calendar.DAY_OF_MONTH),
				res.getStringArray(R.array.month)[now.get(Calendar.MONTH)])};
	}

	@Override
	public String formatPromoEnd(Resources res, Calendar now) {
		now = (Calendar) now.clone();
		// Same one-day step back as getPromoTexts; here the month is printed numerically, so 1 is
		// added to the zero-based month index (index 0 prints as 1).
		now.add(Calendar.DATE, -1);
		return res.getString(R.string.free_until_spec, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.YEAR));
	}

	@Override public int	getMaxHistorySize() { return 105; }
	@Override public int	getSearchLimit() { return 20; }

	@Override public boolean setupActionBarLogo(ActionBarActivity activity) {
		// Only these three activity types get the logo; for any other activity nothing changes,
		// yet true is still returned.
		if (activity instanceof WordsActivity || activity instanceof TranslationActivity || activity instanceof ShareActivity) {
			// The title is hidden so the logo stands in for it.
			activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			Drawable drawable = getActionBarLogo(activity);
			activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
			activity.getSupportActionBar().setHomeButtonEnabled(true);
			activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
			activity.getSupportActionBar().setLogo(drawable);
		}
		return true;
	}

	@Override public Drawable getActionBarLogo(ActionBarActivity activity) {
		// The logo is inset on its left by 6dp converted to pixels for the current display; on a
		// density of 2.0 that is 12px.
		return new InsetDrawable(activity.getResources().getDrawable(R.drawable.action_bar_logo),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics()), 0, 0, 0);
	}

	@Override public ThemeSelector getThemeSelector() {
        // Rebuilds when nothing is cached yet or the current product has changed since the last
        // build, so switching products picks up a new action-bar colour.
        if (colorScheme == null || LaunchApplication.getCurrentProduct() != m_CurrentDictionary) {
			m_CurrentDictionary = LaunchApplication.getCurrentProduct();
			// With no current product the default action-bar colour is used; otherwise the colour
			// id is looked up by name, using a fixed suffix for free products and the product key
			// for the rest.
			int	product = m_CurrentDictionary == null? R.color.action_bar_background :
					ResourceUtils.getColorId("duden_ab_" + (m_CurrentDictionary.free ? "frei" : m_CurrentDictionary.key));
			colorScheme = new CountedSection(this, 0, new ThemeSelector.Theme[]{
					new ThemeSelector.Theme("default", R.string.item_standart, R.color.action_bar_background,	R.color.color_theme_white)
			}, product);
			// Locked after construction; the single "default" theme is the only entry offered.
			colorScheme.locked = true;
		}
		return colorScheme;
	}

	@Override
	public boolean hasHeadwordHighlight()
	{
		return true;
	}

	@Override public DrawerController createNavDrawerState(MainNavDrawerActivity nda, View contain) {
		return new MyDictionariesDrawerMenu(nda, contain);
	}

	@Override
	public void swapItemTexts(WordItem wi) {
		// When the product is not a partner product, the current product must be non-null here
		// because its key is read directly.
		if (isPartnerProduct() || "8164".equals(LaunchApplication.getCurrentProduct().key)) {
			String 	word = wi.getWord(),
					detail = wi.getSecondaryText();
			// Word and secondary text are exchanged only when both exist, so an item with a
			// missing part keeps its texts unchanged.
			if (word != null && detail != null) {
				wi.withWord(detail);
				wi.setSecondaryText(word);
			}
		}
	}

	@Override
	public void bindLogo(ItemViewHolder holder, WordItem item, Dictionary dictionary) {
		// Both logo views are hidden first so a reused holder never keeps a logo from an earlier
		// bind, including when the early return below is taken.
		holder.logoView.setVisibility(View.GONE);
		holder.secondaryLogoView.setVisibility(View.GONE);
		if (!isPartnerProduct()) {
			return;
		}
		ImageView logo;
		// The secondary logo slot is used only in twelve-words mode on a non-compact, non-tablet
		// layout; every other combination uses the primary slot.
		if (AppUtils.twelveWordsMode && !AppUtils.compactMode && !AppUtils.isTablet) {
			logo = holder.secondaryLogoView;
		} else {
			logo = holder.logoView;
		}
		logo.setImageDrawable(LaunchApplication.getAppResources().getDrawable(ResourceUtils.getDrawableId("logo_duden_morphomagics")));
		logo.setVisibility(View.VISIBLE);
	}

	@Override
	public String getActionBarTitle(Dictionary dictionary, ActionBarActivity mainActivity) {
		// Sets up the logo as a side effect before delegating the title itself to the base class.
		setupActionBarLogo(mainActivity);
		return super.getActionBarTitle(dictionary, mainActivity);
	}

	public static boolean isPartnerProduct() {
		// Null-safe: returns false when there is no current product, otherwise true for either of
		// two fixed keys.
		return LaunchApplication.getCurrentProduct() != null && ("9105".equals(LaunchApplication.getCurrentProduct().key)
				|| "12920".equals(LaunchApplication.getCurrentProduct().key));
	}

	public static boolean isLicensedVariant() {
		return LaunchApplication.getCurrentProduct() != null && "12745".equals(LaunchApplication.getCurrentProduct().key);
	}

	@Override public void restoreActionBar(NavDrawerActivity nda, CharSequence productName, CharSequence productSignature, Product2 product) {
		ActionBar bar = nda.getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(true);
			bar.setHomeButtonEnabled(true);
			bar.setDisplayUseLogoEnabled(true);
			// Falls back to the app icon when the logo drawable comes back null, so the bar always
			// gets some logo.
			Drawable drawable = getInstance().getActionBarLogo(nda);
			if (drawable == null) {
				drawable = ResourceUtils.getDrawableById(R.drawable.icon);
			}
			bar.setLogo(drawable);
		}
	}

	@Override public	void addMorphoLogo(TranslationMorphoActivity activity) {
		// For partner products the morpho logo replaces the title as a right-aligned custom view
		// filling the bar's height.
		if (isPartnerProduct()) {
			ActionBar bar = activity.getSupportActionBar();
			ImageView view = new ImageView(activity);
			view.setImageResource(ResourceUtils.getDrawableId("logo_duden_morphomagics"));
			bar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
					ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			bar.setDisplayShowTitleEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
		}
	}

	@Override
	public void applyToolbarStyle(Dictionary dictionary, ActionBar bar, ActionBarActivity mainActivity) {
		// The toolbar style for this brand consists only of the logo setup; the dictionary and bar
		// arguments are not used.
		setupActionBarLogo(mainActivity);
	}

	@Override
	public String getHighlightColor() {
		return "#ffd008";
	}

	@Override
	public Dictionary.StringFormatter getStringFormatter()
	{
		// A DiacriticStripper formatter is returned only up to SDK 23; newer platforms get null.
		if(Build.VERSION.SDK_INT <= 23)
		{
			return new DiacriticStripper(this);
		}
		else
		{
			return null;
		}
	}

	@Override
	public DictionaryEngine.EventListener createEngineListener() {
		return new WordFinder(this);
	}

	@Override
	public StyleProvider getStyleProvider() {
		// Built once on first request; later calls return the cached instance.
		if (m_fontSettings == null) {
			m_fontSettings = new PartnerFontSettings();
		}
		return m_fontSettings;
	}

	/**
	 * Characters that buildCharSpans wraps in an explicit font-family span.
	 */
	public final char specialSpaceChars[] = {
			'\u2012', '\u2060', '\u2009',
			'\u200a', '\u03d1',	'\u202f',
			'\u223f', '\u25ad'
	};

	public HashMap<Character, String> charSpanCache;

	/**
	 * Built on the first call only, then the same map is returned; each of the eight characters
	 * maps to a span string setting the dejaVuSans family around that single character.
	 */
	@Override public Map buildCharSpans(SpanRenderer spanRenderer) {
		if(charSpanCache==null)
		{
			charSpanCache = new HashMap<>();
			for(char c : specialSpaceChars)
			{
				charSpanCache.put(c, new StringBuilder().append("<span style='font-family:")
									.append(StyleProvider.dejaVuSans.family).append(";'>").append(c).append("</span>").toString());
			}
		}
		return charSpanCache;
	}

	@Override public void promptDictionaryReload(ActionBarActivity actionBarActivity) {
		// One-element array so the flag can be passed into FlagSetter, which is given to the file
		// verification call as its callback.
		final boolean[] hasDicts = {false};
		// Walks every catalog product (empty filter array) and verifies only primary items already
		// in the DOWNLOADED state.
		for (Product2 product:Catalog.getProductsOfType(new ProductFilter[0])) {
			FlagSetter flagSetter = new FlagSetter(this, hasDicts);
			BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem());
			if (BaseDownloadManager.BaseState.DOWNLOADED.equals(state)) {
				Utils.verifyDictionaryFile(product.getPrimaryItem(), BaseDownloadManager.getInstance().getFileInfo(product.getPrimaryItem()), flagSetter, null);
				// Stops scanning as soon as one verification has set the flag; one match is enough
				// to show the dialog.
				if (hasDicts[0]) {
					break;
				}
			}
		}
		// The reload notice is not cancelable, so the user has to press its single button.
		if (hasDicts[0]) {
			MessageDialog.MessageArgs messageArgs = new MessageDialog.MessageArgs();
			messageArgs.setHtmlMessage(ResourceUtils.getStringByName("reload_dict_on_app_update_msg"));
			messageArgs.setMessage(ResourceUtils.getStringByName("reload_dict_on_app_update_title"));
			messageArgs.cancelable = false;
			ContainerDialog.Args args = messageArgs.setButtons(ContainerDialog.DialogButton.positiveText(ResourceUtils.getStringByName(
					"reload_dict_on_app_update_button")));
			new MessageDialog().show(actionBarActivity, args, DialogTag.UNKNOWN, null);
		}
	}

	@Override public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, ContentListener searchTab) {
		// Full dictionary products keep the base helpers; any other type, including free products
		// mapped to GRAMMATIK, gets a dictionary-results helper followed by a morpho helper.
		return getProductType(LaunchApplication.getCurrentProduct())== DictionaryController.ProductType.DICTIONARY ? super.getListHelpers(activity, controller, searchTab) :
				Arrays.asList(new ListHelper[]{new DictionaryResultsHelper(activity, controller), new MorphoHelper(searchTab, activity, controller)});
	}

	@Override
	public Drawable getItemBackground(WordItem wi, Context context, Dictionary dictionary, int position, BaseWordAdapter wordAdapter) {
		// Only simple-dictionary and full-text lists get the colour-coded background; other list
		// types use the base implementation.
		if (EnumSet.of(BaseWordAdapter.ListType.SIMPLE_DICT, BaseWordAdapter.ListType.FTS).contains(wordAdapter.listType)) {
			// Field 5 holds a hex colour without the leading '#', e.g. "ffd008" becomes
			// Color.parseColor("#ffd008"); an empty or null field gives a transparent background.
			String strColor = wi.getField(5);
			int color = TextUtils.isEmpty(strColor)? Color.TRANSPARENT : Color.parseColor("#" + strColor);
			StateListDrawable shapeWithState = new StateListDrawable();
			// StateListDrawable picks the first state set that matches, so pressed wins over
			// activated, and the activated-plus-half-selection entry must precede plain activated
			// or it would never be chosen.
			shapeWithState.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.list_item_interactive));
			shapeWithState.addState(new int[]{android.R.attr.state_activated, R.attr.state_half_selection}, context.getResources().getDrawable(R.color.list_item_sel_half));
			shapeWithState.addState(new int[]{android.R.attr.state_activated}, context.getResources().getDrawable(R.color.list_item_sel_full));
			// The wildcard matches any state, so it must stay last; it shows the item's own colour
			// when no other state applies.
			shapeWithState.addState(StateSet.WILD_CARD, new ColorDrawable(color));
			return shapeWithState;
		}
		return super.getItemBackground(wi, context, dictionary, position, wordAdapter);
	}

	@Override
	public WordSearch createWordSearch(WordsActivity activity, Dictionary dictionary) {
		// The current product must be non-null here; two keys pick dedicated search types and
		// every other key uses the base search.
		switch (LaunchApplication.getCurrentProduct().key) {
			case "12661":
				return new HeadwordSearch();
			case "12663":
				return new FullTextSearch();
			default:
				return super.createWordSearch(activity, dictionary);
		}
	}

	@Override
	public CharSequence getNoResultsText(WordsActivity activity, SearchType searchType, String query) {
		// An empty or null query shows the search type's own empty text instead of the no-results
		// message.
		if (TextUtils.isEmpty(query)) {
			return searchType.getEmptyText();
		}
		return ResourceUtils.getStringByName("no_search_results");
	}

	@Override
	public int getRowSpacing() {
		return 23;
	}

	@Override public String getHeaderText(int productCount, String newProduct) {
		// Ignores both arguments and returns the same header string for any product count.
		return ResourceUtils.getStringById(R.string.wissenwertes);
	}

	@Override
	public boolean isEnabledDetailLoadingHint() {
		return false;
	}

	@Override public void showConfirmDialog(ActionBarActivity activity, String s, final Runnable onConfirm) {
		// The confirm label comes from the "fortfahren" string and the cancel label from
		// "abbrechen".
		String dialogYes = ResourceUtils.getStringByName("fortfahren"),
				dialogNo = ResourceUtils.getStringByName("abbrechen");
		ContainerDialog dialog = new MessageDialog();
		MessageDialog.MessageArgs messageArgs = new MessageDialog.MessageArgs();
		messageArgs.setHtmlMessage(s);
		messageArgs.message = null;
		messageArgs.titleRes = 0;
		// Labels are swapped relative to button roles: the cancel text sits on the positive button
		// and the confirm text on the negative one, so the receiver below runs onConfirm for the
		// negative button.
		ContainerDialog.Args args = messageArgs.setButtons(
				ContainerDialog.DialogButton.positiveText(dialogNo), ContainerDialog.DialogButton.negativeText(dialogYes));
		args.cancelable = false;
		// -2 is the negative button id
		dialog.show(activity, args, DialogTag.UNKNOWN, new IntExtraReceiver(-2, onConfirm));

	}

	@Override
	public Integer findDefaultIndex(DictionaryController controller, Product2 active) {
		// For free products the first dictionary index of the set is the default; for any other
		// product null is returned.
		return active.free ? (Integer) controller.dictionarySet.getDictionaryIndexes().get(0) : null;
	}

	@Override
	public String getFontPreviewHtml(String jsCallback, int fontSizePercent) {
		Resources	resources = LaunchApplication.getAppResources();
		// The template is built once and cached, so the JavaScript callback name and example texts
		// baked in are those from the first call; later calls only vary the font size.
		if (htmlTemplate == null) {
			htmlTemplate = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style>html{-webkit-text-size-adjust:none;}body," +
					"div{margin:0;padding:0;offset:0;outline:0;}body{font-size:"+ 16 +"px;}" +
					StyleProvider.getString(StringKey.ARTICLE_SETTING_PREVIEW) + StyleProvider.getHtml(StringKey.ARTICLE_SETTING_PREVIEW) +
					"</style><script>window.onresize = function(e) { " +
					jsCallback + ".onresize(document.getElementById('c').scrollHeight); };" +
					"window.onload = window.onresize;</script></head><body><div id='c'>" +
					"<h1 style='font-size:$fs%;color:" + resources.getString(R.string.colorH) + ";'>" + resources.getString(R.string.settings_example_header) + "</h1>" +
					"<div style='font-size:$fs%;color:" + resources.getString(R.string.colorP) + ";'>" + resources.getString(R.string.settings_example_text) + "</div></div></body></html>";
		}
		// The "$" is escaped because replaceAll takes a regex; with fontSizePercent 120 each
		// "$fs%" becomes "120%".
		return htmlTemplate.replaceAll("\\$fs", fontSizePercent + "");

	}

	@Override public	Spannable highlightPartOfSpeech(Context	ctx,
												CharSequence itemDescription,
												String 		partOfSpeech)
	{
		// Delegates to applySpans with the platform line separator, colouring the part of speech
		// and setting it in italics.
		return applySpans(itemDescription, partOfSpeech, System.getProperty("line.separator"),
				new ForegroundColorSpan(ctx.getResources().getColor(R.color.part_of_speech_in_list)),
				new StyleSpan(Typeface.ITALIC));
	}

	// CSS overlays for combining accent characters, keyed by the accent
	@Override public HashMap<Character, DotlessI.GlyphForms> getAccentGlyphs() {
		// Each entry pairs a lowercase and an uppercase CSS class name with an :after rule that
		// draws a replacement mark over or under the base letter.
		HashMap<Character, DotlessI.GlyphForms>	styles = new HashMap<>();
		styles.put('\u035c',new DotlessI.GlyphForms(new Pair<>("accent_035C_replace_lc",".accent_035C_replace_lc:after {" +
				"content:')';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:0;" +
				"right:0;" +
				"bottom:0;" +
				"text-align:left;" +
				"-webkit-transform:rotate(90deg) translate(165%, -19%) scale(.55,.87);" +
				"}"),new Pair<>("accent_035C_replace_uc",".accent_035C_replace_uc:after {" +
				"content:')';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:0;" +
				"right:0;" +
				"bottom:0;" +
				"text-align:left;" +
				"-webkit-transform:rotate(90deg) translate(165%, -19%) scale(.55,.87);" +
				"}")));
		// Vertical offset of the dot below the letter differs on SDK 19 (48%) from other levels
		// (57%); the uppercase rule recomputes the same value inline.
		int p = Build.VERSION.SDK_INT==19? 48 : 57;
		styles.put('\u0323',new DotlessI.GlyphForms(new Pair<>("accent_0323_replace_lc",".accent_0323_replace_lc:after {" +
				"content:'\u00b7';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:0;" +
				"right:0;" +
				"bottom:-" + p + "%;" +
				"text-align:center;" +
				"}"),new Pair<>("accent_0323_replace_uc",".accent_0323_replace_uc:after {" +
				"content:'\u00b7';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:0;" +
				"right:0;" +
				"bottom:-" + (Build.VERSION.SDK_INT==19? 48 : 57) + "%;" +
				"text-align:center;" +
				"}")));
		// Uppercase tilde sits higher (top -62%) than lowercase (-50%) to clear the taller
		// letters.
		styles.put('\u0303',new DotlessI.GlyphForms(new Pair<>("accent_0303_replace_lc",".accent_0303_replace_lc:after {" +
				"content:'~';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:0;" +
				"right:0;" +
				"top:-50%;" +
				"text-align:center;" +
				"-webkit-transform:scale(.65,.9);" +
				"}"),new Pair<>("accent_0303_replace_uc",".accent_0303_replace_uc:after {" +
				"content:'~';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:0;" +
				"right:0;" +
				"top:-62%;" +
				"text-align:center;" +
				"-webkit-transform:scale(.65,.9);" +
				"}")));
		// The same variable is reused for this accent with its own pair of values, 38% on SDK 19
		// and 32% otherwise.
		p = Build.VERSION.SDK_INT == 19? 38 : 32;
		styles.put('\u032f',new DotlessI.GlyphForms(new Pair<>("accent_032F_replace_lc",".accent_032F_replace_lc:after {" +
				"content:'\u02d8';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:-15%;" +
				"right:0;" +
				"bottom:-" + p + "%;" +
				"text-align:center;" +
				"-webkit-transform:rotateX(180deg);" +
				"}"),new Pair<>("accent_032F_replace_uc",".accent_032F_replace_uc:after {" +
				"content:'\u02d8';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:-15%;" +
				"right:0;" +
				"bottom:-" + (Build.VERSION.SDK_INT==19? 38 : 32) + "%;" +
				"text-align:center;" +
				"-webkit-transform:rotateX(180deg);" +
				"}")));
		// As with the tilde, the uppercase breve is raised further (top -32%) than the lowercase
		// one (-20%).
		styles.put('\u0306',new DotlessI.GlyphForms(new Pair<>("accent_0306_replace_lc",".accent_0306_replace_lc:after {" +
				"content:'\u02d8';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:-10%;" +
				"right:0;" +
				"top:-20%;" +
				"text-align:center;" +
				"}"),new Pair<>("accent_0306_replace_uc",".accent_0306_replace_uc:after {" +
				"content:'\u02d8';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:-10%;" +
				"right:0;" +
				"top:-32%;" +
				"text-align:center;" +
				"}")));
		// Both case variants of this accent use the same offset, bottom -20%.
		styles.put('\u0329',new DotlessI.GlyphForms(new Pair<>("accent_0329_replace_lc",".accent_0329_replace_lc:after {" +
				"content:'\u02cc';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:0;" +
				"right:0;" +
				"bottom:-20%;" +
				"text-align:center;" +
				"}"),new Pair<>("accent_0329_replace_uc",".accent_0329_replace_uc:after {" +
				"content:'\u02cc';" +
				"position:absolute;" +
				"text-indent:0;" +
				"left:0;" +
				"right:0;" +
				"bottom:-20%;" +
				"text-align:center;" +
				"}")));

		return styles;
	}

	private static class PartnerFontSettings extends StyleProvider
	{
		private interface NotoSerifFonts { FontSpec regular = new FontSpec("Noto Serif", "serif", "400", "normal", "NotoSerif-Regular.ttf"); }
		private interface DroidSerifFonts { FontSpec regular = new FontSpec("Droid Serif", "serif", "400", "normal", "DroidSerif.ttf");	}
		private interface UbuntuFonts {
			FontSpec    light = new FontSpec("Ubuntu", "sans-serif", "300", "normal", "Ubuntu-Light.ttf"),
						lightItalic = new FontSpec("Ubuntu", "sans-serif", "300", "italic", "Ubuntu-LightItalic.ttf"),
						regular = new FontSpec("Ubuntu", "sans-serif", "400", "normal", "Ubuntu-Regular.ttf"),
						italic = new FontSpec("Ubuntu", "sans-serif", "400", "italic", "Ubuntu-Italic.ttf"),
						medium = new FontSpec("Ubuntu", "sans-serif", "500", "normal", "Ubuntu-Medium.ttf"),
						mediumItalic = new FontSpec("Ubuntu", "sans-serif", "500", "italic", "Ubuntu-MediumItalic.ttf"),
						bold = new FontSpec("Ubuntu", "sans-serif", "700", "normal", "Ubuntu-Bold.ttf"),
						boldItalic = new FontSpec("Ubuntu", "sans-serif", "700", "italic", "Ubuntu-BoldItalic.ttf");
		}

		public static final FontSpec   wittenbergerFont = new FontSpec("Wittenberger", "serif", "400", "normal", "Wittenberger.ttf");

		private interface MontserratFonts {
			FontSpec    regular = new FontSpec("Montserrat", "sans-serif", "400", "normal", "Montserrat-Regular.ttf"),
						bold = new FontSpec("Montserrat", "sans-serif", "700", "normal", "Montserrat-Bold.ttf");
		}

		public PartnerFontSettings() { }

		/**
		 * Keys for which hasResource reports that this provider supplies styling.
		 */
		public final HashSet<StringKey>	styleSet = new HashSet<>(Arrays.asList(StringKey.ABOUT_BODY, StringKey.ARTICLE_SETTING_PREVIEW,
				StringKey.FLASHCARDS_FRONT_BODY, StringKey.NEWS_ITEM, StringKey.NEWS_BODY, StringKey.ARTICLE_BODY,
				StringKey.ARTICLE_STYLE_INFO, StringKey.RESTORE_PURCHASES_FAQ_BODY, StringKey.SEARCH_AND_INPUT_DESCRIPTION,
				StringKey.PRODUCT_DESCRIPTION, StringKey.MANAGE_HOWTO, StringKey.WORDS_INPUT, StringKey.WORD_ITEM, StringKey.NO_MATCH));

		@Override public String resolveString(StringKey id, Object... cached) {
			// Only these five keys get the @font-face block covering all eight UbuntuFonts weights
			// plus dejaVuSans, augean and wittenbergerFont; any other key gets an empty string.
			return id.isAnyOf(StringKey.ARTICLE_BODY, StringKey.ABOUT_BODY, StringKey.ARTICLE_SETTING_PREVIEW, StringKey.FLASHCARDS_FRONT_BODY, StringKey.NEWS_BODY) ?
					buildFontFaces(UbuntuFonts.light, UbuntuFonts.lightItalic, UbuntuFonts.regular, UbuntuFonts.italic, UbuntuFonts.medium, UbuntuFonts.mediumItalic,
							UbuntuFonts.bold, UbuntuFonts.boldItalic, dejaVuSans, augean, wittenbergerFont) : "";
		}

		@Override public String resolveHtml(StringKey id, Object... cached) {
			if (id.isAnyOf(StringKey.ARTICLE_BODY, StringKey.ABOUT_BODY, StringKey.ARTICLE_SETTING_PREVIEW,
					StringKey.FLASHCARDS_FRONT_BODY, StringKey.NEWS_BODY)) {
				// Same five keys as resolveString; the body font stack is Ubuntu, then augean,
				// then generic sans-serif.
				return new StringBuilder().append("body{font-family:'Ubuntu','").append(augean.family).append("',")
						.append("sans-serif").append(";}").toString();
			}
			if (id.isAnyOf(StringKey.ARTICLE_STYLE_INFO)) {
				// For this key the caller must pass an SldStyleInfo as the first cached argument.
				final SldStyleInfo si = (SldStyleInfo) cached[0];
				final String fontFamily;
				// The augean family is named explicitly only below SDK 21, while the Wittenberger
				// family is named at any level; other fonts add no font-family.
				if (Build.VERSION.SDK_INT < 21 && SldStyleInfo.FontName.eFontName_Augean.equals(si.getFontName())) {
					fontFamily = "font-family:'" + augean.family + "';";
				} else if (SldStyleInfo.FontName.eFontName_Wittenberger.equals(si.getFontName())) {
					fontFamily = "font-family:'" + wittenbergerFont.family + "';";
				} else {
					fontFamily = "";
				}
				// Weight is emitted only when it is not "normal"; e.g. weight "bold" with italic
				// gives "font-weight:bold;font-style:italic;" after any font-family.
				return new StringBuilder().append(fontFamily)
						.append("normal".equals(si.getFontWeight()) ? "" : "font-weight:" + si.getFontWeight() + ";")
						.append(si.isItalic() ? "font-style:italic;" : "").toString();
			}
			return "";
		}

		@Override public	void initialize(Context context) {
			// Replaces the system SERIF typeface with the regular Montserrat file.
			FontManager.replaceSystemTypeface(context, "SERIF", MontserratFonts.regular.fileName);
		}

		@Override        public	void applyTo(StringKey id, TextView tv, Object... cached) {
			if (id.isAnyOf(id, StringKey.RESTORE_PURCHASES_FAQ_BODY,StringKey.SEARCH_AND_INPUT_DESCRIPTION,
					StringKey.PRODUCT_DESCRIPTION, StringKey.MANAGE_HOWTO))
				tv.setTypeface(UbuntuFonts.regular.getTypeface());
			// Word input, list items and no-match text use the Noto Serif face only for the
			// partner or licensed products below SDK 21, and the Droid Serif face in every other
			// case.
			if (id.isAnyOf(StringKey.WORDS_INPUT, StringKey.WORD_ITEM,StringKey.NO_MATCH)) {
				tv.setTypeface(((isLicensedVariant() || isPartnerProduct()) && Build.VERSION.SDK_INT < 21 ? NotoSerifFonts.regular : DroidSerifFonts.regular)
				.getTypeface());
			}
			if (id.isAnyOf(StringKey.NEWS_ITEM)) {
				// For news items the first cached argument must be a Boolean: true selects the
				// regular weight, false the bold weight.
				tv.setTypeface(((Boolean)cached[0]) ? MontserratFonts.regular.getTypeface() : MontserratFonts.bold.getTypeface());
			}
		}

		@Override
		public boolean checkReady() {
			// Always ready and loaded, so callers never wait for this provider.
			return true;
		}

		@Override public	boolean checkLoaded() { return true; }

		@Override        public	boolean hasResource(StringKey id, Object... cached) {
			// Reports only membership in styleSet; the resolve methods may still return an empty
			// string for a listed key.
			return styleSet.contains(id);
		}
	}

}
