/*
 * Builds the full drawer as one flat list in a fixed order: my-dictionaries items, history, study,
 * find-serial items, iv items, an info group, a news entry, settings, and an extras group holding
 * favorites and notes, with emptyItems added between some sections. The info group in buildItems
 * follows the same rules, in the same order, as the one built by getInfoItems. Its children depend
 * on the analytics feature flag, the brand's EULA files, localized help text, irregular-verb
 * availability and the catalog info text. Every child is linked both ways: it is appended to its
 * parent's children and its parent field is set.
 */
package app.drawer2;

import android.text.TextUtils;
import android.view.View;

import app.catalog.StandaloneDrawerController;
import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class FullDrawer extends StandaloneDrawerController {

    public FullDrawer(NavDrawerActivity activity, View view) {
        super(activity, view);
    }

    /**
     * Favorites appear inside the extras group that buildItems and getPostItems create, so this
     * standalone favorites section returns the shared emptyItems collection.
     */
    @Override
    public Collection<? extends ExpandableItem> getFavoriteItems() {
        return emptyItems;
    }

    @Override
    public ArrayList<ExpandableItem> buildItems() {
        final ArrayList<ExpandableItem> list = new ArrayList<>();
        // my dictionaries
        final Collection<? extends ExpandableItem> myDictionaries = getMyDictionariesItems();
        list.addAll(myDictionaries);

        // Each addAll of emptyItems contributes whatever that inherited collection holds, in the
        // slots between sections.
        list.addAll(emptyItems);

        list.addAll(emptyItems);
        list.addAll(getHistoryItems());

        // study
        final Collection<? extends ExpandableItem> study = getStudyItems();
        list.addAll(study);

        list.addAll(emptyItems);

        list.addAll(emptyItems);

        // Find-serial items come after study here rather than within the my-dictionaries section.
        list.addAll(getFindSerialItems());

        // iv
        list.addAll(getIvsItems());

        // info
        final ExpandableItem info = new ExpandableItem(AppProduct.INFO, null);
        // software
        final ExpandableItem infoSoftware = new ExpandableItem(AppProduct.INFO_SOFTWARE, null);
        // Both links are set: the child goes into the parent's children list and its parent field
        // points back, and the two must stay consistent.
        info.children.add(infoSoftware);
        infoSoftware.parent = info;

        // The privacy policy item is added only when the analytics adjustments include
        // SHOW_POLICY_DRAWER.
        if (FeatureFlag.getAnalyticsAdjustments().contains(FeatureFlag.ScreenType.SHOW_POLICY_DRAWER)) {
            final ExpandableItem policy = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null);
            info.children.add(policy);
            policy.parent = info;
        }

        // EULA
        if (BrandSpecs.getInstance().getEulaFiles().length > 0) {
            final ExpandableItem eula = new ExpandableItem(AppProduct.INFO_EULA, null);
            info.children.add(eula);
            eula.parent = info;
        }

        // Help
        if (!TextUtils.isEmpty(Catalog.getInstance().getInfo().help.getLocalizedForLocale(LaunchApplication.instance, Catalog.getInstance().locale))) {
            final ExpandableItem infoHelp = new ExpandableItem(AppProduct.INFO_HELP, null);
            info.children.add(infoHelp);
            infoHelp.parent = info;
        }

        // irregular verbs
        if (Catalog.getInstance().hasIrregularVerbs() && Utils.isCurrentDictionaryDownloaded()) {
            final ExpandableItem irregularVerbs = new ExpandableItem(AppProduct.IRREGULAR_VERBS, null);
            info.children.add(irregularVerbs);
            irregularVerbs.parent = info;
        }

        // report problem
        ExpandableItem report = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null);
        info.children.add(report);
        report.parent = info;

        // rate
        final ExpandableItem rate = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
        info.children.add(rate);
        rate.parent = info;

        // additional brand web
        if (!TextUtils.isEmpty(Catalog.getInstance().getInfoText())) {
            final ExpandableItem brandWeb = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null);
            info.children.add(brandWeb);
            brandWeb.parent = info;
        }

        // The singleton wrapper adds the whole info group as one top-level entry, with its
        // children nested under it.
        list.addAll(Collections.singletonList(info));

        // news
        final ExpandableItem news = new ExpandableItem(AppProduct.INFO_NEWS,
                R.drawable.drawer_news_icon,
                activity.getString(R.string.news_title));
        // Unlike the other items, news is built with an explicit icon and a title string from the
        // activity's resources.
        list.add(news);

        // Settings
        final Collection<? extends ExpandableItem> settings = getSettingsItems();
        list.addAll(settings);

        // Notes
        final ExpandableItem extra = new ExpandableItem(AppProduct.EXTRAS, null);
        // The extras group is built the same way as in getPostItems, but as separate objects, so
        // no item is shared between the two.
        final ExpandableItem favorites = new ExpandableItem(AppProduct.FAVORITES, null, null);
        extra.children.add(favorites);
        favorites.parent = extra;

        final ExpandableItem notes = new ExpandableItem(AppProduct.NOTES, null, null);
        extra.children.add(notes);
        notes.parent = extra;
        list.addAll(Collections.singletonList(extra));
        return list;
    }

    /**
     * Each call builds a new extras group with favorites then notes as children, so repeated calls
     * never share parent links.
     */
    @Override
    public Collection<? extends ExpandableItem> getPostItems() {
        final ExpandableItem extra = new ExpandableItem(AppProduct.EXTRAS, null);
        final ExpandableItem favorites = new ExpandableItem(AppProduct.FAVORITES, null, null);
        extra.children.add(favorites);
        favorites.parent = extra;

        final ExpandableItem notes = new ExpandableItem(AppProduct.NOTES, null, null);
        extra.children.add(notes);
        notes.parent = extra;
        return Collections.singletonList(extra);
    }

    /**
     * Children are appended in this order: software, policy, EULA, help, irregular verbs, report,
     * rate, brand web. For example, with the flag off, no EULA files, empty help, no irregular
     * verbs and empty info text, the group holds only software, report and rate.
     */
    @Override
    public Collection<? extends ExpandableItem> getInfoItems() {
        final ExpandableItem info = new ExpandableItem(AppProduct.INFO, null);
        // software
        final ExpandableItem infoSoftware = new ExpandableItem(AppProduct.INFO_SOFTWARE, null);
        info.children.add(infoSoftware);
        infoSoftware.parent = info;

        if (FeatureFlag.getAnalyticsAdjustments().contains(FeatureFlag.ScreenType.SHOW_POLICY_DRAWER)) {
            final ExpandableItem policy = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null);
            info.children.add(policy);
            policy.parent = info;
        }

        // EULA
        if (BrandSpecs.getInstance().getEulaFiles().length > 0) {
            final ExpandableItem eula = new ExpandableItem(AppProduct.INFO_EULA, null);
            info.children.add(eula);
            eula.parent = info;
        }

        // Help
        if (!TextUtils.isEmpty(Catalog.getInstance().getInfo().help.getLocalizedForLocale(LaunchApplication.instance, Catalog.getInstance().locale))) {
            final ExpandableItem infoHelp = new ExpandableItem(AppProduct.INFO_HELP, null);
            info.children.add(infoHelp);
            infoHelp.parent = info;
        }

        // irregular verbs
        if (Catalog.getInstance().hasIrregularVerbs() && Utils.isCurrentDictionaryDownloaded()) {
            final ExpandableItem irregularVerbs = new ExpandableItem(AppProduct.IRREGULAR_VERBS, null);
            info.children.add(irregularVerbs);
            irregularVerbs.parent = info;
        }

        // report problem
        ExpandableItem report = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null);
        info.children.add(report);
        report.parent = info;

        // rate
        final ExpandableItem rate = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
        info.children.add(rate);
        rate.parent = info;

        // additional brand web
        if (!TextUtils.isEmpty(Catalog.getInstance().getInfoText())) {
            final ExpandableItem brandWeb = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null);
            info.children.add(brandWeb);
            brandWeb.parent = info;
        }

        // Collections.singletonList is immutable, so callers cannot add further groups to it.
        return Collections.singletonList(info);
    }
}
