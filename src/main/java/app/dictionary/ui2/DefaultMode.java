/*
 * Brand configuration for a phrasebook-style product whose behaviour largely turns on isTablet,
 * which defers to ResultsRequest.isNotChildActivity. On that tablet layout it creates a
 * WordsFragment, opens word screens as child activities, adds dictionary-results and morphology
 * list helpers, keeps the superclass search types and filter delay, and trims the options menu to
 * three items. Otherwise it uses the superclass fragment, a fixed 1000 filter delay, wildcard-only
 * search, a catalog navigator and no helpers. Titles come from fields of the current word list
 * info, and the theme selector is cached per current product.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.catalog.AppUtils;
import app.catalog.ThemeSelector;
import app.drawer.AppProduct;
import app.catalog2.Product2;
import app.util.ResourceUtils;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.ResultsRequest;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.ui.WordsFragment;
import app.dictionary.ui2.BrandSpecs.LaunchMode;
import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.WordListNavigator;
import app.dictionary.WordListRegistry;
import app.folder.WordListStore;
import app.wordlist.WordListInfo;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DefaultMode extends BrandSpecs {

	/**
	 * getDefaultHighlightIndices returns this same instance to every caller, so changing its
	 * elements changes it for all of them.
	 */
	public static final int[] indices = { 0, -1 };

	/**
	 * Product for which morphoHolder was last built; getThemeSelector compares it with the current
	 * product to decide whether to rebuild.
	 */
	public Product2 currentDictionary;

	@Override
	public String getBreakLineHtml() {
		// Joins the current product's summary with <br> so it can be rendered as HTML on separate
		// lines.
		return LaunchApplication.getCurrentProduct().getSummaryWithSeparator("<br>", false);
	}

	@Override
	public Boolean isTranslationEnabled() {
		return Boolean.TRUE;
	}

	@Override
	public boolean isPhrasebookMode() {
		return true;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isItemVisible(DictionaryController controller, final WordItem it) {
		// An item must be valid; unchecked items always show, while checked ones show only if
		// neither locked nor a cross-reference. Example: a checked, unlocked cross-reference is
		// hidden.
		return WordItem.isValid(it) && (!it.isChecked()
				|| (!it.isLocked() && !it.isCrossReference()));
	}


	@Override
	public boolean isItemSelectable(WordItem item) {
		return true;
	}

	@Override
	public boolean isSpeechEnabled() {
		return false;
	}

	@Override
	public boolean isAutoComplete() {
		return true;
	}

	@Override
	public boolean isSortEnabled() {
		return false;
	}

	@Override
	public boolean isFavoriteSupported() {
		return false;
	}

	// The theme is rebuilt whenever the current product changes.
	@Override
	public ThemeSelector getThemeSelector() {
		// A rebuild also happens when nothing is cached yet; the product test uses identity (!=),
		// so a distinct but equal product object triggers a rebuild too.
		if (morphoHolder == null || LaunchApplication.getCurrentProduct() != currentDictionary) {
			currentDictionary = LaunchApplication.getCurrentProduct();
			morphoHolder = new BackgroundRenderer(this, 0,
					new ThemeSelector.Theme("default", R.string.item_standart,
							R.color.action_bar_background, R.color.color_theme_white));
			morphoHolder.locked = true;
		}
		return morphoHolder;
	}

	@Override
	public String getTitle(Resources res, SearchType type) {
		// Fields 6 and 7 of the current word list info are read in the current language; for
		// example "A" and "B" give "A - B", while "A" and "A" give just "A".
		WordListInfo info = LaunchApplication.instance.getDictionaryController().getCurrentDictionary()
				.getCurrentWordListInfo();
		final String source = info.getField(Language.current(), 6);
		String target = info.getField(Language.current(), 7);
		return !source.equals(target) ? StringUtils.concat(source, " - ", target) : source;
	}

	@Override
	public String getActionBarTitle(Dictionary dictionary, ActionBarActivity activity) {
		// Field 3 of the current word list info in the current language.
		return dictionary.getCurrentWordListInfo()
				.getField(Language.current(), 3);
	}

	@Override
	public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
		// Same field 7 that getTitle uses as its second text; every item gets the same popup.
		return dictionary.getCurrentWordListInfo()
				.getField(Language.current(), 7);
	}

	@Override
	public boolean isHistoryEnabled() {
		return true;
	}

	@Override
	public int getMaxPictureSide(Context context, WordItem it, BitmapFactory.Options options) {
		// A decoded bitmap exactly 16 pixels high gets 0; any other height gets the platform
		// app-icon size in pixels.
		return options.outHeight == 16
				? 0 : context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
	}

	/**
	 * Every tablet-dependent override in this class routes through this check.
	 */
	public static boolean isTablet(WordsActivity activity) {
		return ResultsRequest.isNotChildActivity(activity);
	}

	@Override
	public boolean hasFilterDrawer() {
		return true;
	}

	@Override
	public PreferencesStore.SearchState createSearchState() {
		return new PanelVisibilityRule(this);
	}

	@Override
	public boolean isDrawerEnabled() {
		return false;
	}

	@Override
	public String getDrawerTitle() {
		return ResourceUtils.getStringById(R.string.drawer_item_catalog);
	}

	@Override
	public int getFilterDelay(WordsActivity activity, SearchType type) {
		// Example: on a non-tablet layout every search type gets the same 1000, whatever the type.
		return isTablet(activity) ? super.getFilterDelay(activity, type) : 1000;
	}

	@Override
	public WordsBaseFragment createFragment(WordsActivity activity, Dictionary dictionary) {
		if (isTablet(activity))
			return new WordsFragment();
		return super.createFragment(activity, dictionary);
	}

	@Override
	public LaunchMode getActivityLaunchMode(AppProduct bookRecord, Activity activity,
			boolean samePage, Class<?> clazz) {
		// Only WordsActivity targets (or subclasses) launched from a tablet-layout WordsActivity
		// open as child activities; every other combination falls back to the superclass decision.
		if (WordsActivity.class.isAssignableFrom(clazz))
			if (activity instanceof WordsActivity && isTablet((WordsActivity) activity))
				return LaunchMode.AS_CHILD_ACTIVITY;
		return super.getActivityLaunchMode(bookRecord, activity, samePage, clazz);
	}

	@Override
	public WordListNavigator createNavigator(ActionBarActivity activity, WordListRegistry registry) {
		// The activity is cast to WordsActivity before the tablet check, so callers must pass a
		// WordsActivity; tablet layouts get a plain navigator, others a catalog navigator.
		if (isTablet((WordsActivity) activity))
			return new WordListNavigator(registry);
		return new WordListNavigator.CatalogNavigator(registry);
	}


	@Override
	public String fillReportSubject(Context context, String subject) {
		// Each literal ${report_subject} becomes the built mail subject; the current product is
		// included only for words or about activities, otherwise null is passed. The context must
		// be an Activity for the cast to succeed.
		return subject.replaceAll("\\$\\{report_subject\\}", AppUtils.buildMailSubject(context,
				AppUtils.isWordsOrAboutActivity((Activity) context) ? LaunchApplication.getCurrentProduct() : null));
	}

	@Override
	public Collection<? extends ListHelper> getListHelpers(WordsActivity activity,
			DictionaryController controller, ContentListener listener) {
		if (isTablet(activity)) {
			// Helpers are added in this order: dictionary results before morphology.
			LinkedList helpers = new LinkedList<>();
			helpers.add(new DictionaryResultsHelper(activity, controller));
			helpers.add(new MorphoHelper(listener, activity, controller));
			return helpers;
		}
		return Collections.emptyList();
	}

	@Override
	public List<SearchType> getSearchTypes(WordsActivity activity) {
		return isTablet(activity) ? super.getSearchTypes(activity)
				: Collections.singletonList(SearchType.WILDCARD);
	}

	@Override
	public DictionaryController.ProductType getProductType(Product2 product2) {
		return DictionaryController.ProductType.PHRASEBOOK;
	}

	@Override
	public int[] getDefaultHighlightIndices() {
		return indices;
	}

	@Override
	public void setupActionBar(View view, ActionBarActivity activity) {
		activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
		// Shows the full app name from resources as title, with logo display off and any subtitle
		// cleared.
		activity.getSupportActionBar().setTitle(activity.getString(R.string.mapp_name_full));
		activity.getSupportActionBar().setSubtitle((CharSequence) null);
	}

	@Override
	public void buildOptionsMenu(WordsActivity activity, Menu menu, DictionaryController controller,
			WordListNavigator navigator) {
		super.buildOptionsMenu(activity, menu, controller, navigator);
		// The superclass builds the full menu first; on tablet layouts this loop then hides every
		// item except direction, favorites and history, and other layouts keep the menu as built.
		if (isTablet(activity))
			for (int i = 0; i < menu.size(); i++) {
				MenuItem menuItem = menu.getItem(i);
				switch (menuItem.getItemId()) {
				case R.id.direction:
				case R.id.favorites:
				case R.id.history:
					menuItem.setVisible(true);
					break;
				default:
					menuItem.setVisible(false);
				}
			}
	}


	@Override
	public boolean isCustomSearchEnabled(ActionBarActivity activity,
			DictionaryController dictionaryController) {
		return false;
	}

	@Override
	public SizeSpec computeSize(View decorView) {
		final boolean b2 = decorView.getContext().getResources().getConfiguration().orientation
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		// Width is 84% of the decor view; height is 70% in landscape and 60% otherwise, truncated
		// to int. Example: a 1000x600 landscape view gives 840x420.
		return new SizeSpec(false, (int) (0.84 * decorView.getWidth()),
				(int) (decorView.getHeight() * (b2 ? 0.7 : 0.6)));
	}

	@Override
	public DictionaryController.ProductType getDocumentType(Product2 product2, boolean unused) {
		return DictionaryController.ProductType.PHRASEBOOK;
	}

	@Override
	public boolean isNotTablet(WordsActivity activity) {
		return !isTablet(activity);
	}

	@Override
	public void onLoad(DictionaryController controller) {
		super.onLoad(controller);
		// History and favorites are loaded only after the superclass load has run on the same
		// controller.
		AppUtils.loadHistoryAndFavorites(controller);
	}

	@Override
	public Drawable getActionBarLogo(ActionBarActivity activity) {
		Drawable wrappedDrawable = activity.getResources().getDrawable(R.drawable.action_bar_logo);
		// 6 dp converted to pixels for the display density and used only as a left inset; at
		// density 2.0 this is 12 px.
		int paddingLeft =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics());
		return new InsetDrawable(wrappedDrawable, paddingLeft, 0, 0, 0);
	}

	@Override
	public boolean isSearchEnabled() {
		return false;
	}

	@Override
	public boolean setupHomeButton(ActionBarActivity activity) {
		// Every activity gets the logo; words, translation and share screens also hide the title
		// and use the inset logo as icon, while all others get a transparent icon with the same 6
		// dp left inset. Always returns true.
		activity.getSupportActionBar().setLogo(getActionBarLogo(activity));
		if (activity instanceof WordsActivity || activity instanceof TranslationActivity
				|| activity instanceof ShareActivity) {
			activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			activity.getSupportActionBar().setIcon(getActionBarLogo(activity));
		} else
			activity.getSupportActionBar().setIcon(new InsetDrawable(
					activity.getResources().getDrawable(R.drawable.transparent),
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
							activity.getResources().getDisplayMetrics()),
					0, 0, 0));
		return true;
	}

	// Key built from the word text and its index.
	@Override
	public String getItemKey(WordItem item) {
		return WordListStore.encodeFields(new String[] { item.getWord(), String.valueOf(item.getIndex()) });
	}

}
