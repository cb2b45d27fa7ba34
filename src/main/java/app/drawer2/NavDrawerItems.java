/*
 * Assembles the main navigation drawer as a flat list of ExpandableItem groups. Each section comes
 * from an overridable getter, called in a fixed order, so a subclass changes one section by
 * overriding its getter. The study, info and Wissenswertes sections are rebuilt on every call from
 * brand specs, launch-application state, feature flags and catalog data. Every child is linked
 * both ways: it is added to its group's children and given that group as parent. getInfoItems and
 * buildWissenswertesItems read the same Wissenswertes entries: the first places IMPRESSUM and
 * ABKUZUNGER under Info, the second gathers special entries under a wrapper.
 */
package app.drawer2;

import android.view.View;

import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.catalog2.GameType;
import app.dictionary.DictionaryController;
import app.dictionary.ui2.BrandSpecs;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;

import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.container.WissenwertesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class NavDrawerItems extends DrawerController {

    public NavDrawerItems(NavDrawerActivity activity, View navView) {
        super(activity, navView);
    }

    @Override
    public ArrayList<ExpandableItem> buildItems() {
        final ArrayList<ExpandableItem> list = new ArrayList<>();

        list.addAll(getMyDictionariesItems());
        list.addAll(emptyItems);
        list.addAll(getFavoriteItems());
        list.addAll(getHistoryItems());
        Collection<? extends ExpandableItem> studyItems = getStudyItems();
        list.addAll(studyItems);
        list.addAll(getWissenItems());
        list.addAll(getFindItems());
        list.addAll(getFindSerialItems());
        list.addAll(getIvsItems());
        list.addAll(getSettingsItems());
        Collection<? extends ExpandableItem> infoItems = getInfoItems();
        list.addAll(infoItems);
        list.addAll(emptyItems);

        return list;
    }

    @Override
    public Collection<? extends ExpandableItem> getStudyItems() {
        List<ExpandableItem> groups = new ArrayList<>();

        // If any one of the three checks fails, the study section is an empty list.
        if (!(BrandSpecs.getInstance().isStudyHidden()) && DictionaryController.ProductType.current().isDictionaryEnabled() && LaunchApplication.instance.isStudyEnabled()) {
            ExpandableItem group = new ExpandableItem(AppProduct.STUDY, null);
            if (BrandSpecs.getInstance().hasFlashcards()) {
                ExpandableItem child = new ExpandableItem(AppProduct.FLASHCARD, null);
                group.children.add(child);
                child.parent = group;
            }

            List<GameType> data = LaunchApplication.getCurrentProduct().getSupportedGames(activity);
            for (GameType item : data) {
                // entries follow the declaration order of GameType; other games get no entry
                ExpandableItem child;
                // Reordering GameType constants silently changes which drawer entry each supported
                // game receives.
                switch (item.ordinal()) {
                    case 0:
                        child = new ExpandableItem(AppProduct.PONS_GAMES, null);
                        break;
                    case 1:
                        child = new ExpandableItem(AppProduct.SPELLING_GAME, null);
                        break;
                    case 2:
                        child = new ExpandableItem(AppProduct.HANGMAN, null);
                        break;
                    default:
                        continue;
                }
                group.children.add(child);
                child.parent = group;
            }

            // A group with neither flashcards nor a mapped game is dropped rather than shown
            // empty.
            if (group.children.size() > 0) {
                groups.add(group);
            }
        }

        return groups;
    }

    @Override
    public Collection<? extends ExpandableItem> getWissenItems() {
        // Delegates to the static builder, which can also be called without an instance.
        return buildWissenswertesItems();
    }

    @Override
    public Collection<? extends ExpandableItem> getInfoItems() {
        // The Info group is always returned, even when every conditional child is skipped, because
        // software, data protection, news, report problem and rate app are added unconditionally.
        ExpandableItem item = new ExpandableItem(AppProduct.INFO, null);

        if (!(BrandSpecs.getInstance().hideWissenswertes()) && Utils.isDictionaryAvailable()) {
            List<WissenwertesActivity.WissenwertesItem> wissenwertesItems = new ArrayList<>();
            wissenwertesItems.addAll(BrandSpecs.getInstance().getWissenwertesEntries(
                    LaunchApplication.instance.getDictionaryController()));

            if (!wissenwertesItems.isEmpty()) {
                // Only RegularAdditional entries are counted; the count alone picks which extra
                // children are added below.
                int regularCount = 0;
                for (int i = 0; i < wissenwertesItems.size(); i++) {
                    if (JNIEngine.AdditionalInfoType.RegularAdditional.equals(
                            wissenwertesItems.get(i).wordList)) {
                        regularCount++;
                    }
                }

                // Example: entries [special, regular, regular] give a count of 2 and take the
                // branch further down, while [special, regular] gives 1 and takes this branch.
                if (regularCount == 1) {
                    ExpandableItem child = new ExpandableItem(AppProduct.IMPRESSUM, null);
                    item.children.add(child);
                    child.parent = item;

                    // With one regular entry, ABKUZUNGER is added only when the last entry is
                    // itself a regular folder, and it is built with 1 where the two-entry case
                    // passes 0.
                    if (wissenwertesItems.get(wissenwertesItems.size() - 1).isFolder &&
                            JNIEngine.AdditionalInfoType.RegularAdditional.equals(
                            wissenwertesItems.get(wissenwertesItems.size() - 1).wordList)) {
                        ExpandableItem child2 = new ExpandableItem(AppProduct.ABKUZUNGER, 1);
                        item.children.add(child2);
                        child2.parent = item;
                    }
                } else if (regularCount == 2) {
                    ExpandableItem child = new ExpandableItem(AppProduct.IMPRESSUM, null);
                    item.children.add(child);
                    child.parent = item;

                    ExpandableItem child2 = new ExpandableItem(AppProduct.ABKUZUNGER, 0);
                    item.children.add(child2);
                    child2.parent = item;
                }
            }
        }

        ExpandableItem child = new ExpandableItem(AppProduct.INFO_SOFTWARE, null);
        item.children.add(child);
        child.parent = item;

        // The privacy policy needs both the SHOW_POLICY_DRAWER analytics adjustment and a brand
        // that does not hide study.
        if (FeatureFlag.getAnalyticsAdjustments().contains(FeatureFlag.ScreenType.SHOW_POLICY_DRAWER)
                && !(BrandSpecs.getInstance().isStudyHidden())) {
            child = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null);
            item.children.add(child);
            child.parent = item;
        }

        if (BrandSpecs.getInstance().getEulaFiles().length > 0) {
            child = new ExpandableItem(AppProduct.INFO_EULA, null);
            item.children.add(child);
            child.parent = item;
        }

        child = new ExpandableItem(AppProduct.INFO_DATA_PROTECTION_DECLARATION, null);
        item.children.add(child);
        child.parent = item;

        // Help appears only when the catalog text for the brand's help key is non-empty; the brand
        // web entry below uses the same test with its own key.
        if (!Catalog.getInstance().getText(BrandSpecs.getInstance().getHelpKey(), true).isEmpty()) {
            child = new ExpandableItem(AppProduct.INFO_HELP, null);
            item.children.add(child);
            child.parent = item;
        }

        // Irregular verbs need catalog support and a downloaded current dictionary.
        if (Catalog.getInstance().hasIrregularVerbs() && Utils.isCurrentDictionaryDownloaded()) {
            child = new ExpandableItem(AppProduct.IRREGULAR_VERBS, null);
            item.children.add(child);
            child.parent = item;
        }

        child = new ExpandableItem(AppProduct.INFO_NEWS, null);
        item.children.add(child);
        child.parent = item;

        child = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null);
        item.children.add(child);
        child.parent = item;

        child = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
        item.children.add(child);
        child.parent = item;

        if (!Catalog.getInstance().getText(BrandSpecs.getInstance().getBrandWebKey(), true).isEmpty()) {
            child = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null);
            item.children.add(child);
            child.parent = item;
        }

        // Arrays.asList returns a fixed-size list, so callers cannot add groups to the returned
        // collection.
        return Arrays.asList(item);
    }

    /**
     * Returns nothing when there are zero or one Wissenswertes entries; with more, the wrapper is
     * returned even if no entry is SpecialAdditional, leaving it without children.
     */
    public static Collection<? extends ExpandableItem> buildWissenswertesItems() {
        List<ExpandableItem> items = new ArrayList<>();
        if (!BrandSpecs.getInstance().hideWissenswertes() && Utils.isDictionaryAvailable()) {
            List<WissenwertesActivity.WissenwertesItem> dataList = new ArrayList<>();
            dataList.addAll(BrandSpecs.getInstance().getWissenwertesEntries(LaunchApplication.instance.getDictionaryController()));

            if (dataList.size() > 1) {
                ExpandableItem item0 = new ExpandableItem(AppProduct.WISSENSWERTES_WRAPPER, null);
                for (int i = 0; i < dataList.size(); i++) {
                    if (JNIEngine.AdditionalInfoType.SpecialAdditional.equals(dataList.get(i).wordList)) {
                        // The index i is the entry's position in the full list, regular entries
                        // included: for [regular, special, special] the children receive 1 and 2.
                        ExpandableItem child = new ExpandableItem(AppProduct.WISSENSWERTES, null, dataList.get(i).title, i);
                        item0.children.add(child);
                        child.parent = item0;
                    }
                }
                items.add(item0);
            }
        }

        return items;
    }

}
