/*
 * Builds the navigation drawer's info section as a single parent item whose children appear in the
 * order they are added below. Some children are always present, while others depend on brand
 * settings, a feature flag, catalog texts or the state of the dictionary. Every child is added to
 * the parent's children list and then gets its parent field pointed back at the parent. The other
 * drawer group comes straight from NavDrawerItems.
 */
package app.drawer2;

import android.view.View;

import app.catalog.StandaloneDrawerController;
import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class InfoDrawerFull extends StandaloneDrawerController {

    public InfoDrawerFull(NavDrawerActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public Collection<? extends ExpandableItem> getWissenItems() {
        return NavDrawerItems.buildWissenswertesItems();
    }

    @Override
    public Collection<? extends ExpandableItem> getInfoItems() {
        final ExpandableItem info = new ExpandableItem(AppProduct.INFO, null);

        // The impressum child needs three things: the brand must not hide the Wissenswertes
        // entries, a dictionary must be available, and the entries returned for the current
        // dictionary controller must be non-empty. The entries are collected only to test whether
        // the list is empty and are never shown themselves.
        if (!BrandSpecs.getInstance().hideWissenswertes()) {
            if (Utils.isDictionaryAvailable()) {
                final ArrayList products = new ArrayList<>();
                products.addAll(BrandSpecs.getInstance().getWissenwertesEntries(LaunchApplication.instance.getDictionaryController()));
                if (!products.isEmpty()) {
                    final ExpandableItem imple = new ExpandableItem(AppProduct.IMPRESSUM, null);
                    info.children.add(imple);
                    imple.parent = info;
                }
            }
        }

        // Software info is always added and sits right after the optional impressum, so it is
        // first whenever that item is skipped.
        final ExpandableItem infoSoftware = new ExpandableItem(AppProduct.INFO_SOFTWARE, null);
        info.children.add(infoSoftware);
        infoSoftware.parent = info;

        if (FeatureFlag.getAnalyticsAdjustments().contains(FeatureFlag.ScreenType.SHOW_POLICY_DRAWER)) {
            final ExpandableItem policy = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null);
            info.children.add(policy);
            policy.parent = info;
        }

        // The EULA child appears only when the brand supplies at least one EULA file.
        if (BrandSpecs.getInstance().getEulaFiles().length > 0) {
            final ExpandableItem eula = new ExpandableItem(AppProduct.INFO_EULA, null);
            info.children.add(eula);
            eula.parent = info;
        }

        // Irregular verbs need both catalog support and a downloaded current dictionary.
        if (Catalog.getInstance().hasIrregularVerbs() && Utils.isCurrentDictionaryDownloaded()) {
            final ExpandableItem irregularVerbs = new ExpandableItem(AppProduct.IRREGULAR_VERBS, null);
            info.children.add(irregularVerbs);
            irregularVerbs.parent = info;
        }

        final ExpandableItem dataProtection = new ExpandableItem(AppProduct.INFO_DATA_PROTECTION_DECLARATION, null);
        info.children.add(dataProtection);
        dataProtection.parent = info;

        // The help and brand web children appear only when the catalog text for the brand's key is
        // non-empty.
        if (!Catalog.getInstance().getText(BrandSpecs.getInstance().getHelpKey(), true).isEmpty()) {
            final ExpandableItem infoHelp = new ExpandableItem(AppProduct.INFO_HELP, null);
            info.children.add(infoHelp);
            infoHelp.parent = info;
        }

        final ExpandableItem news = new ExpandableItem(AppProduct.INFO_NEWS, null);
        info.children.add(news);
        news.parent = info;

        final ExpandableItem report = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null);
        info.children.add(report);
        report.parent = info;

        final ExpandableItem rate = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
        info.children.add(rate);
        rate.parent = info;

        if (!Catalog.getInstance().getText(BrandSpecs.getInstance().getBrandWebKey(), true).isEmpty()) {
            final ExpandableItem brandWeb = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null);
            info.children.add(brandWeb);
            brandWeb.parent = info;
        }

        // All children hang under the one parent, so the result always has exactly one element.
        return Arrays.asList(info);
    }
}
