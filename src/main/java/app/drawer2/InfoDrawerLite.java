/*
 * Builds a single info group for a drawer based on DrawerController. EULA, help, irregular verbs
 * and brand web are added only when their conditions hold, while news, report problem and rate are
 * always added. The software item is placed first or last depending on the brand setting, and the
 * privacy policy is always appended after it.
 */
package app.drawer2;

import android.text.TextUtils;
import android.view.View;

import app.catalog2.Catalog;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;

import java.util.Collection;
import java.util.Collections;

public class InfoDrawerLite extends DrawerController {

    public InfoDrawerLite(NavDrawerActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public Collection<? extends ExpandableItem> getInfoItems() {
        ExpandableItem info = new ExpandableItem(AppProduct.INFO, null);
        // EULA
        if (BrandSpecs.getInstance().getEulaFiles().length > 0) {
            ExpandableItem eula = new ExpandableItem(AppProduct.INFO_EULA, null);
            info.children.add(eula);
            eula.parent = info;
        }

        // Help
        if (!TextUtils.isEmpty(Catalog.getInstance().getText(BrandSpecs.getInstance().getHelpKey(), true))) {
            ExpandableItem infoHelp = new ExpandableItem(AppProduct.INFO_HELP, null);
            info.children.add(infoHelp);
            infoHelp.parent = info;
        }

        // irregular verbs
        if (Catalog.getInstance().hasIrregularVerbs() && Utils.isCurrentDictionaryDownloaded()) {
            ExpandableItem irregularVerbs = new ExpandableItem(AppProduct.IRREGULAR_VERBS, null);
            info.children.add(irregularVerbs);
            irregularVerbs.parent = info;
        }

        // News
        ExpandableItem news = new ExpandableItem(AppProduct.INFO_NEWS, null);
        info.children.add(news);
        news.parent = info;

        // Report problem
        ExpandableItem report = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null);
        info.children.add(report);
        report.parent = info;

        // rate
        final ExpandableItem rate = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
        info.children.add(rate);
        rate.parent = info;

        // additional brand web
        if (!TextUtils.isEmpty(Catalog.getInstance().getText(BrandSpecs.getInstance().getBrandWebKey(), true))) {
            final ExpandableItem brandWeb = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null);
            info.children.add(brandWeb);
            brandWeb.parent = info;
        }

        final ExpandableItem infoSoftware = new ExpandableItem(AppProduct.INFO_SOFTWARE, null);
        // The index is chosen by the brand. For example, with EULA, help, news, report and rate
        // present (5 children), isSoftwareItemFirst true inserts software at 0, and false inserts
        // it at 5, after rate.
        info.insertChild(BrandSpecs.getInstance().isSoftwareItemFirst() ? 0 : info.children.size(), infoSoftware);

        // policy
        final ExpandableItem policy = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null);
        info.children.add(policy);
        policy.parent = info;

        return Collections.singletonList(info);
    }
}
