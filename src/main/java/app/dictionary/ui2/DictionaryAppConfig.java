/*
 * Brand configuration that answers BrandSpecs' UI and behaviour questions, mostly with fixed
 * values. The main switch is isPhoneLayout, which is true when ResultsRequest reports that the
 * WordsActivity is not a child activity. In that case the screen keeps the superclass result limit
 * and search types, uses WordsFragment, opens WordsActivity targets as child activities, uses a
 * plain navigator with result helpers, and trims the menu. Otherwise it shows up to 1000
 * wildcard-only results through a catalog navigator with no helpers. Titles come from numbered
 * fields of the current word list info, and the theme selector is cached per product.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import app.catalog2.Product2;
import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.PreferencesStore.SearchState;
import app.dictionary.WordListNavigator;
import app.dictionary.WordListRegistry;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.ResultsRequest;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.ui.WordsFragment;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer2.InfoDrawerLite;
import app.folder.WordListStore;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.text.StringUtils;
import app.util.ResourceUtils;
import app.wordlist.WordListInfo;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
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

public class DictionaryAppConfig extends BrandSpecs {

    @Override
    public boolean isItemVisible(DictionaryController ctrl, WordItem selected) {
        // Invalid items are hidden and valid unchecked items are shown. A checked item is shown
        // only if it is neither locked nor a cross reference, so checked and locked gives false.
        return WordItem.isValid(selected) && (!selected.isChecked() || (!selected.isLocked() && !selected.isCrossReference()));
    }

    @Override
    public ThemeSelector getThemeSelector() {
        // The selector is rebuilt when none exists or when the current product differs by
        // reference from cachedApp, so switching products refreshes the theme.
        if(morphoHolder == null || LaunchApplication.getCurrentProduct() != cachedApp) {
            cachedApp = LaunchApplication.getCurrentProduct();
            morphoHolder = new ViewTintStyle(this, 0, new ThemeSelector.Theme("default", R.string.item_standart, R.color.action_bar_background, R.color.color_theme_white));
            morphoHolder.locked = true;
        }

        return morphoHolder;
    }

    @Override
    public boolean canEditWord(ActionBarActivity host, DictionaryController dictionaryController) {
        return false;
    }

    @Override
    public boolean isNavigationLocked(WordsActivity host) {
        // Navigation is locked exactly when the activity runs as a child activity, that is,
        // outside phone layout.
        return !isPhoneLayout(host);
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public boolean isWordShareable(WordItem item) {
        return true;
    }

    @Override
    public String getBreakLineHtml() {
        // Joins the current product's summary with "<br>" so its parts render on separate lines as
        // HTML.
        return LaunchApplication.getCurrentProduct().getSummaryWithSeparator("<br>", false);
    }

    /**
     * The product the cached theme selector was built for; getThemeSelector compares it by
     * reference.
     */
    public Product2 cachedApp;

    /**
     * getDefaultHighlightIndices returns this array as-is, so every caller shares the same
     * instance.
     */
    public static final int[] DEFAULT_TAB_IDS = {0, -1};

    @Override
    public boolean showsNavDrawer() {
        return true;
    }

    @Override
    public boolean showsBookmarks() {
        return true;
    }

    @Override
    public SearchState createSearchState() {
        return new WordsActivityFilter(this);
    }

    @Override
    public boolean showsSearchBar() {
        return false;
    }

    @Override
    public boolean showsFavorites() {
        return false;
    }

    @Override
    public boolean allowsFavoriteToggle() {
        return false;
    }

    @Override
    public String getDrawerTitle() {
        return ResourceUtils.getStringById(R.string.drawer_item_catalog);
    }

    @Override
    public String fillReportSubject(Context context, String text) {
        // Replaces every ${report_subject} placeholder with a mail subject. context must be an
        // Activity because of the cast. The current product is passed only for words or about
        // activities, and null otherwise.
        return text.replaceAll("\\$\\{report_subject\\}", AppUtils.buildMailSubject(context, AppUtils.isWordsOrAboutActivity((Activity) context) ? LaunchApplication.getCurrentProduct() : null));
    }

    @Override
    public int[] getDefaultHighlightIndices() {
        return DEFAULT_TAB_IDS;
    }

    @Override
    public boolean isLaunchable() {
        return true;
    }


    @Override
    public boolean canDownload() {
        return true;
    }

    @Override
    public boolean showsTranslationTab() {
        return true;
    }

    @Override
    public boolean isDictionaryPicker() {
        return false;
    }

    @Override
    public int getMaxResults(WordsActivity host, SearchType searchType) {
        // Outside phone layout the limit is fixed at 1000; in phone layout the superclass decides.
        return isPhoneLayout(host) ? super.getMaxResults(host, searchType) : 1000;
    }

    @Override
    public String getSubtitle(Resources resources, SearchType searchType) {
        WordListInfo info = LaunchApplication.instance.getDictionaryController().getCurrentDictionary().getCurrentWordListInfo();
        // Fields 6 and 7 for the current language form the subtitle: equal values appear once, and
        // different values appear as "A - B".
        String value = info.getField(Language.current(), 6);
        String translationLang = info.getField(Language.current(), 7);

        return !value.equals(translationLang) ?
                StringUtils.concat(value, " - ", translationLang)
                : value;
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View view) {
        return new InfoDrawerLite(activity, view);
    }

    @Override
    public WordsBaseFragment createFragment(WordsActivity activity, Dictionary dictionary) {
        // Phone layout always gets a fresh WordsFragment; other layouts let the superclass choose.
        return isPhoneLayout(activity) ? new WordsFragment() : super.createFragment(activity, dictionary);
    }

    @Override
    public BrandSpecs.LaunchMode getActivityLaunchMode(AppProduct target, Activity activity, boolean reload, Class<?> type) {
        // A child-activity launch is chosen only when the target type is WordsActivity or a
        // subclass, the launcher is a WordsActivity, and that launcher is in phone layout. Every
        // other case defers to the superclass.
        return (WordsActivity.class.isAssignableFrom(type) && activity instanceof WordsActivity && isPhoneLayout((WordsActivity) activity) ?
                BrandSpecs.LaunchMode.AS_CHILD_ACTIVITY
                : super.getActivityLaunchMode(target, activity, reload, type)
        );
    }

    @Override
    public WordListNavigator createNavigator(ActionBarActivity activity, WordListRegistry registry) {
        // activity must be a WordsActivity because it is cast before the layout check. Both
        // navigators wrap the same registry.
        return isPhoneLayout((WordsActivity) activity) ? new WordListNavigator(registry) : new WordListNavigator.CatalogNavigator(registry);
    }


    @Override
    public boolean restrictHighest() {
        return false;
    }

    public static boolean isPhoneLayout(WordsActivity host) {
        // Delegates to ResultsRequest.isNotChildActivity; every layout decision in this class and
        // in WordsActivityFilter depends on it.
        return ResultsRequest.isNotChildActivity(host);
    }

    @Override
    public String getActionBarTitle(Dictionary dictionary, ActionBarActivity host) {
        WordListInfo info = dictionary.getCurrentWordListInfo();
        // The action bar title is field 3 of the dictionary's current word list info for the
        // current language.
        return info.getField( Language.current(), 3);
    }

    @Override
    public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
        WordListInfo info = dictionary.getCurrentWordListInfo();
        // The popup text is field 7, the same field getSubtitle uses as its second part.
        return info.getField(Language.current(), 7);
    }

    @Override
    public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, ContentListener listener) {
        // Phone layout gets a new list with DictionaryResultsHelper first and MorphoHelper second;
        // other layouts get an immutable empty list.
        if (isPhoneLayout(activity)) {
            LinkedList<ListHelper> list = new LinkedList<>();
            list.add(new DictionaryResultsHelper(activity, controller));
            list.add(new MorphoHelper(listener, activity, controller));
            return list;
        }
        return Collections.emptyList();
    }

    @Override
    public List<SearchType> getSearchTypes(WordsActivity activity) {
        // Outside phone layout only wildcard search is offered.
        return isPhoneLayout(activity) ? super.getSearchTypes(activity) : Collections.singletonList(SearchType.WILDCARD);
    }

    @Override
    public void setupActionBar(View customView, ActionBarActivity host) {
        host.getSupportActionBar().setDisplayUseLogoEnabled(false);

        host.getSupportActionBar().setTitle(host.getString(R.string.mapp_name_full));
        host.getSupportActionBar().setSubtitle((CharSequence) null);
    }

    @Override
    public void buildOptionsMenu(WordsActivity wordsActivity, Menu menu, DictionaryController ctrl, WordListNavigator navigator) {
        // The superclass builds the menu first; this override only changes visibility afterwards.
        super.buildOptionsMenu(wordsActivity, menu, ctrl, navigator);

        if(isPhoneLayout(wordsActivity)) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                int id = item.getItemId();

                // In phone layout only the direction, favorites and history items stay visible and
                // every other item is hidden. Other layouts keep the superclass visibility.
                if(id == R.id.direction || id == R.id.favorites || id == R.id.history ) {
                    item.setVisible(true);
                }else {
                    item.setVisible(false);
                }
            }
        }
    }

    @Override
    public SizeSpec computeSize(View anchor) {
        double spaceY, spaceX;
        Context context = anchor.getContext();
        boolean isX = Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;

        spaceX = anchor.getWidth();
        int widthSize = (int) (0.84 * spaceX);

        spaceY = anchor.getHeight();
        double larger = isX ? 0.7 : 0.6;
        // Width is 84% of the anchor width, and height is 70% of the anchor height in landscape or
        // 60% otherwise, truncated to int. A 1000x800 anchor in landscape gives 840x560.
        int heightSize = (int) (larger * spaceY);

        return new SizeSpec(false, widthSize, heightSize);
    }

    @Override
    public void onWordSelected(DictionaryController ctrl) {
        super.onWordSelected(ctrl);
        // History and favorites are reloaded after the superclass handles the selection.
        AppUtils.loadHistoryAndFavorites(ctrl);
    }

    @Override
    public DictionaryController.ProductType getProductType(Product2 product) {
        // Every product is reported as a phrasebook, whatever is passed in.
        return DictionaryController.ProductType.PHRASEBOOK;
    }

    @Override
    public Drawable getActionBarLogo(ActionBarActivity activity) {
        // The logo is inset by 6dp on the left only, converted to pixels for the current density,
        // e.g. 12px at density 2.
        return new InsetDrawable(activity.getResources().getDrawable(R.drawable.action_bar_logo), (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics())), 0,0,0);
    }

    @Override
    public boolean setupNavBar(ActionBarActivity activity) {
        activity.getSupportActionBar().setLogo(getActionBarLogo(activity));
        // Word, translation and share screens use the logo as the home icon with the title hidden.
        // Other activities get a transparent icon with the same 6dp inset.
        if(!((activity instanceof WordsActivity) || (activity instanceof TranslationActivity) || (activity instanceof ShareActivity))) {
            activity.getSupportActionBar().setIcon(new InsetDrawable(activity.getResources().getDrawable(R.drawable.transparent), (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics())), 0,0,0));
        }else {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setIcon(getActionBarLogo(activity));
        }
        return true;
    }

    @Override
    public String getShareText(WordItem selected) {
        // The share text packs the word and then its global id through WordListStore.encodeFields.
        return WordListStore.encodeFields(new String[]{selected.getWord(), String.valueOf(selected.getGlobalId())});
    }

    @Override
    public Boolean isSoundEnabled() {
        return true;
    }

    private static final int DICTIONARY_DEFAULT_ICON_SIDE = 16;

    @Override
    public int getMaxPictureSide(Context context, WordItem item, BitmapFactory.Options info) {
        // Images whose decoded height equals 16 get 0; any other image is limited to the platform
        // app icon size in pixels.
        return info.outHeight == DICTIONARY_DEFAULT_ICON_SIDE ? 0 : context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }
}
