/*
 * Supplies the main drawer's extras and settings sections. getPostItems returns one fixed Extras
 * section, getSettingsItems returns one Settings section whose first entries depend on the catalog
 * and the standalone product, and getWissenItems returns no items. Each section comes in a
 * single-element list, and every child is linked back to its section through parent.
 */
package app.drawer2;

import android.view.View;

import app.dictionary.ui2.BrandSpecs;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** Extras and settings drawer menu sections */
public class ExtrasAndSettingsDrawerGroups extends MainDrawerMenu
{
	@Override
	public Collection<? extends ExpandableItem> getWissenItems()
    {
        return Collections.emptyList();
    }

	public ExtrasAndSettingsDrawerGroups(NavDrawerActivity activity, View drawer)
	{
		super(activity, drawer);
	}

	@Override
	public Collection<? extends ExpandableItem> getPostItems()
	{
		// The three extras entries are added unconditionally, in this order.
		ExpandableItem extrasSection = new ExpandableItem(AppProduct.EXTRAS, null);

		ExpandableItem flashcardsItem = new ExpandableItem(AppProduct.FLASHCARD, null, null);
		extrasSection.children.add(flashcardsItem);
		flashcardsItem.parent = extrasSection;

		ExpandableItem newsItem = new ExpandableItem(AppProduct.INFO_NEWS, null, null);
		extrasSection.children.add(newsItem);
		newsItem.parent = extrasSection;

		ExpandableItem verbItem = new ExpandableItem(AppProduct.IRREGULAR_VERBS, null, null);
		extrasSection.children.add(verbItem);
		verbItem.parent = extrasSection;

		return Arrays.asList(extrasSection);
	}

	@Override
	public Collection<? extends ExpandableItem> getSettingsItems()
    {
        // product must not be null, since isManageable and isOwned are applied to it below.
        Product2 product = getStandaloneProduct();
		// The section carries its own drawer icon and a title looked up by name. The serial,
		// manage and restore entries are conditional and come first, and the six entries after
		// them are always added. For example, an owned, non-manageable product with no serial
		// entry gives exactly those six children.
		ExpandableItem settingsSection = new ExpandableItem(AppProduct.SETTINGS_SECTION, R.drawable.drawer_settings, ResourceUtils.getStringByName("drawer_settings_section"));

		// add serial button if enabled
		if (Catalog.getInstance().hasTextSerialEntry())
		{
			ExpandableItem serialItem = new ExpandableItem(AppProduct.FIND_DICTIONARY_SERIAL, null, AppProduct.FIND_DICTIONARY_SERIAL.getTitle(new Object[]{null}));
			settingsSection.children.add(serialItem);
			serialItem.parent = settingsSection;
		}

		if (isManageable(product))
		{
			ExpandableItem dictionariesItem = new ExpandableItem(AppProduct.MY_DICTIONARY_MANAGE, null, null);
			settingsSection.children.add(dictionariesItem);
			dictionariesItem.parent = settingsSection;
		}

		// The restore entry appears only while the product is not owned.
		if (!product.isOwned())
		{
			ExpandableItem restoreItem = new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE, null, null);
			settingsSection.children.add(restoreItem);
			restoreItem.parent = settingsSection;
		}

		ExpandableItem settingsItem = new ExpandableItem(AppProduct.SETTINGS, null, null);
		settingsSection.children.add(settingsItem);
		settingsItem.parent = settingsSection;

		ExpandableItem infoProductItem = new ExpandableItem(AppProduct.INFO_HELP, null, null);
		settingsSection.children.add(infoProductItem);
		infoProductItem.parent = settingsSection;

		// The Wissenswertes entry takes its title from brand section 0 and carries index 0.
		ExpandableItem wissenItem = new ExpandableItem(AppProduct.WISSENSWERTES, null, BrandSpecs.getInstance().getSectionTitle(0, null), 0);
		settingsSection.children.add(wissenItem);
		wissenItem.parent = settingsSection;

		ExpandableItem privacyPolicyItem = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null, ResourceUtils.getStringByName("privacy_policy"));
		settingsSection.children.add(privacyPolicyItem);
		privacyPolicyItem.parent = settingsSection;

		ExpandableItem reportItem = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null, ResourceUtils.getStringById(R.string.report_problem));
		settingsSection.children.add(reportItem);
		reportItem.parent = settingsSection;

		ExpandableItem feedbackItem = new ExpandableItem(AppProduct.INFO_RATE_APP, null, ResourceUtils.getStringById(R.string.provide_feedback));
		settingsSection.children.add(feedbackItem);
		feedbackItem.parent = settingsSection;
		
		// Arrays.asList returns a fixed-size list, so callers cannot add sections to it.
		return Arrays.asList(settingsSection);
	}
}
