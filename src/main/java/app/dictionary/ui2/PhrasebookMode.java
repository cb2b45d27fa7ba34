/*
 * Configures the phrasebook product, and much of it hinges on isStandardMode. A words activity
 * that is not a child gets a WordsFragment, dictionary and morphology helpers, the base search
 * types, and a menu trimmed to favourites and history. WordsActivity screens opened from it launch
 * as child activities. Child screens get the base fragment, a catalog navigator, wildcard search
 * only, up to 1000 results and no helpers. Title methods call configureActionBar first, so catalog
 * and product screens get the inset logo.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.dictionary.DictionaryController;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.WordListNavigator;
import app.dictionary.WordListRegistry;
import app.folder.WordListStore;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.drawer.AppProduct;
import app.catalog2.Product2;
import app.util.ResourceUtils;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.ResultsRequest;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.ui.WordsFragment;
import app.dictionary.ui2.BrandSpecs.LaunchMode;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.ProductActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhrasebookMode extends BrandSpecs {

    /**
     * Returned by getDefaultHighlightIndices as the same array instance on every call, so changes
     * made by a caller are seen by later callers.
     */
    public static final int[] supportedFlags = {0, -1};

    @Override
    public String getBreakLineHtml() {
        return LaunchApplication.getCurrentProduct().getSummaryWithSeparator("<br>", false);
    }

    /**
     * Invalid items are hidden. A checked item stays visible only if it is neither locked nor a
     * cross-reference. For example, a checked locked item is hidden, while an unchecked locked
     * item is shown.
     */
    @Override
    public boolean isItemVisible(DictionaryController controller, WordItem item) {
        return WordItem.isValid(item) && (!item.isChecked() ||
                (!item.isLocked() && !item.isCrossReference()));
    }

    @Override
    public String getAppTitle(ActionBarActivity a) {
        configureActionBar(a);
        return a.getString(R.string.mapp_name_full);
    }

    /**
     * Shows the word list's field 1 in the current language for a translation activity whose
     * language is not among the product's languages, or for a standard-mode words activity.
     * Otherwise it shows the product summary joined with spaces.
     */
    @Override
    public String getActionBarTitle(Dictionary base, ActionBarActivity a) {
        configureActionBar(a);
        if ((a instanceof TranslationActivity && !LaunchApplication.getCurrentProduct().getLanguageIds().contains(base.getCurrentLanguageCode()))
                || (a instanceof WordsActivity && isStandardMode((WordsActivity) a))) {
            return base.getCurrentWordListInfo().getField(Language.current(), 1);
        } else {
            return LaunchApplication.getCurrentProduct().getSummaryWithSeparator(" ", false);
        }
    }

    /**
     * An image whose decoded height is exactly 16 gets a side of 0. Otherwise the side is 64 dp in
     * portrait twelve-words mode before data loads, and 96 dp in other cases. At density 2 these
     * are 128 and 192 px.
     */
    @Override
    public int getMaxPictureSide(Context context, WordItem wi, BitmapFactory.Options info) {
        if (info.outHeight == 16) {
            return 0;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (AppUtils.twelveWordsMode && !AppUtils.dataLoaded && ResourceUtils.isPortrait()) ? 64 : 96,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * MANAGE mode empties the whole menu. In other modes, checkDeleteAll runs before the
     * delete-all item is shown or hidden by whether downloads are stored.
     */
    @Override
    public void prepareMenu(CatalogoFragment.Mode mode, Menu menu) {
        if (mode == CatalogoFragment.Mode.MANAGE) {
            menu.clear();
        } else {
            MenuItem deleteAll = menu.findItem(R.id.delete_all);
            if (deleteAll != null) {
                checkDeleteAll();
                deleteAll.setVisible(BaseDownloadManager.getInstance().hasStoredFiles())
                        .setIcon(ResourceUtils.decodeBitmapDrawable(LaunchApplication.getAppResources(), R.drawable.action_mode_delete));
            }
        }
    }

    /**
     * Standard mode means the activity is not a child activity.
     */
    public static boolean isStandardMode(WordsActivity activity) {
        return ResultsRequest.isNotChildActivity(activity);
    }

    @Override
    public boolean showsNavigation() {
        return true;
    }

    @Override
    public PreferencesStore.SearchState createSearchState() {
        return new WordsActivityPolicy(this);
    }

    @Override
    public int getTypeId() {
        return 19;
    }

    @Override
    public String getDrawerTitle() {
        return ResourceUtils.getStringById(R.string.drawer_item_catalog);
    }

    @Override
    public boolean isPrimaryDictionary() {
        return false;
    }

    @Override
    public int getMaxResults(WordsActivity activity, SearchType type) {
        return isStandardMode(activity) ? super.getMaxResults(activity, type) : 1000;
    }

    @Override
    public WordsBaseFragment createFragment(WordsActivity activity, Dictionary dictionary) {
        return isStandardMode(activity) ? new WordsFragment() : super.createFragment(activity, dictionary);
    }

    /**
     * Only a WordsActivity target launched from a standard-mode WordsActivity becomes a child;
     * every other pair defers to the base class.
     */
    @Override
    public LaunchMode getActivityLaunchMode(AppProduct product, Activity activity, boolean isList, Class<?> clazz) {
        if (WordsActivity.class.isAssignableFrom(clazz) && activity instanceof WordsActivity && isStandardMode((WordsActivity) activity)) {
            return LaunchMode.AS_CHILD_ACTIVITY;
        }
        return super.getActivityLaunchMode(product, activity, isList, clazz);
    }

    /**
     * The activity must be a WordsActivity, or the cast throws ClassCastException.
     */
    @Override
    public WordListNavigator createNavigator(ActionBarActivity a, WordListRegistry r) {
        return isStandardMode((WordsActivity) a) ? new WordListNavigator(r) : new WordListNavigator.CatalogNavigator(r);
    }


    /**
     * The context must be an Activity because of the cast. The product goes into the subject only
     * on words or about screens, otherwise null is passed. Every literal ${report_subject} is
     * replaced, and a '$' or '\' in the subject is read by replaceAll as replacement syntax.
     */
    @Override
    public String fillReportSubject(Context context, String raw) {
        Product2 dictionary = AppUtils.isWordsOrAboutActivity((Activity) context) ? LaunchApplication.getCurrentProduct() : null;
        String subject = AppUtils.buildMailSubject(context, dictionary);
        return raw.replaceAll("\\$\\{report_subject\\}", subject);
    }

    @Override
    public String getPopupText(Dictionary d, ActionBarActivity a, WordItem item) {
        return null;
    }

    /**
     * In standard mode the dictionary helper comes before the morphology helper. Child screens get
     * an immutable empty list.
     */
    @Override
    public Collection<? extends ListHelper> getListHelpers(WordsActivity a, DictionaryController controller, ContentListener listener) {
        if (isStandardMode(a)) {
            LinkedList<ListHelper> helpers = new LinkedList<>();
            helpers.add(new DictionaryResultsHelper(a, controller));
            helpers.add(new MorphoHelper(listener, a, controller));
            return helpers;
        }
        return Collections.emptyList();
    }

    /**
     * Child screens offer only a fixed-size single-entry wildcard list.
     */
    @Override
    public List<SearchType> getSearchTypes(WordsActivity activity) {
        return isStandardMode(activity) ? super.getSearchTypes(activity) : Arrays.asList(SearchType.WILDCARD);
    }

    /**
     * Title and subtitle are set only when a logo is available.
     */
    @Override
    public void setupActionBar(View inflater, ActionBarActivity activity) {
        Drawable d = getActionBarLogo(activity);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        if (d != null) {
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setLogo(d);
            activity.getSupportActionBar().setTitle(activity.getString(R.string.mapp_name_full));
            activity.getSupportActionBar().setSubtitle((CharSequence) null);
        }

    }

    /**
     * Locked items always show the lock icon. Unlocked items keep whatever the base class binds.
     */
    @Override
    public void bindRightIcon(ItemViewHolder viewHolder, WordItem item) {
        if (item.isLocked()) {
            viewHolder.rightIcon.setImageResource(R.drawable.lock);
            viewHolder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            super.bindRightIcon(viewHolder, item);
        }
    }

    @Override
    public void buildOptionsMenu(WordsActivity activity, Menu menu, DictionaryController controller, WordListNavigator helper) {
        super.buildOptionsMenu(activity, menu, controller, helper);

        // Standard mode hides every item except favorites and history. Those two keep the
        // visibility the base menu gave them and are not forced visible.
        if (isStandardMode(activity)) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                int id = item.getItemId();
                if (id == R.id.favorites || id == R.id.history) {
                } else {
                    item.setVisible(false);
                }
            }
        }
    }

    /**
     * Removes the first "de" from the caller's list in place; nothing happens if it is absent.
     */
    @Override
    public void setLanguages(LinkedList<String> lngs) {
        lngs.remove("de");
    }

    /**
     * The size is 84% of the host width, and 70% of the height in landscape or 60% otherwise,
     * truncated. A 1000×2000 portrait host gives 840×1200.
     */
    @Override
    public SizeSpec computeSize(View host) {
        boolean inLandscape = host.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return new SizeSpec(false, (int) (host.getWidth() * 0.84), (int) (host.getHeight() * (inLandscape ? .70 : .6)));
    }

    @Override
    public boolean isTranslationOnly() {
        return false;
    }

    @Override
    public DictionaryController.ProductType getProductType(Product2 product) {
        return DictionaryController.ProductType.PHRASEBOOK;
    }

    @Override
    public int[] getDefaultHighlightIndices() {
        return supportedFlags;
    }

    @Override
    public boolean isDictionaryMode(WordsActivity activity) {
        return !isStandardMode(activity);
    }

    /**
     * Insets the logo by 4 dp on the left and half that on the right via the shift. At density 3
     * this is 12 px and 6 px. A new drawable is built on each call.
     */
    @Override
    public Drawable getActionBarLogo(ActionBarActivity activity) {
        int sidePadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics()));

        return new InsetDrawable(activity.getResources().getDrawable(R.drawable.action_bar_logo),
                sidePadding, 0, sidePadding >> 1, 0);
    }

    /**
     * Only catalog and product activities are changed; the method returns true for every activity.
     */
    @Override
    public boolean configureActionBar(ActionBarActivity a) {
        if (a instanceof CatalogoActivity || a instanceof ProductActivity) {
            a.getSupportActionBar().setDisplayShowTitleEnabled(true);
            Drawable d = getActionBarLogo(a);
            if (d != null) {
                a.getSupportActionBar().setDisplayShowHomeEnabled(true);
                a.getSupportActionBar().setHomeButtonEnabled(true);
                a.getSupportActionBar().setDisplayUseLogoEnabled(true);
                a.getSupportActionBar().setLogo(d);
            }
        }

        return true;
    }

    @Override
    public boolean supportsTts() {
        return true;
    }

    @Override
    public boolean isSpeakable(WordItem item) {
        return true;
    }

    @Override
    public boolean isFavoritesEnabled() {
        return true;
    }

    @Override
    public boolean isOfflineEnabled() {
        return true;
    }

    /**
     * Shares the word and its global id encoded as two fields.
     */
    @Override
    public String getShareText(WordItem item) {
        return WordListStore.encodeFields(new String[]{item.getWord(), String.valueOf(item.getGlobalId())});
    }

    @Override
    public boolean showsBanner() {
        return false;
    }

    @Override
    public boolean usesCompactLayout() {
        return false;
    }

    @Override
    public Boolean isSortable() {
        return true;
    }

    @Override
    public boolean showsLanguageLabels() {
        return true;
    }
}
