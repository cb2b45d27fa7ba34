/*
 * Supplies the Settings group of the drawer and leaves the other groups to the inherited
 * Extras-and-Settings behaviour. The group is built anew on each call for the standalone product.
 * Up to three conditional children come first, then six fixed ones, and each child's parent field
 * points back at the group.
 */
package app.drawer2;

import android.view.View;

import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;
import app.dictionary.ui2.BrandSpecs;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;

import java.util.Arrays;
import java.util.Collection;

public class SettingsDrawerMenu extends ExtrasAndSettingsDrawerGroups
{
	public SettingsDrawerMenu(NavDrawerActivity activity, View drawerView)
	{
		super(activity, drawerView);
	}

	@Override
	public Collection<? extends ExpandableItem> getSettingsItems()
	{
		// The product decides two of the conditions below: whether it is manageable and whether it
		// is owned.
		Product2 product = getStandaloneProduct();
		ExpandableItem settings = new ExpandableItem(AppProduct.SETTINGS_SECTION, R.drawable.drawer_settings,
				ResourceUtils.getStringByName("drawer_settings_section"));

		// Find serial sub item
		if (Catalog.getInstance().hasTextSerialEntry())
		{
			ExpandableItem findSerial = new ExpandableItem(AppProduct.FIND_DICTIONARY_SERIAL, null,
					AppProduct.FIND_DICTIONARY_SERIAL.getTitle(new Object[]{null}));
			settings.children.add(findSerial);
			findSerial.parent = settings;
		}

		// Manage sub item, if the product is manageable
		if (isManageable(product))
		{
			ExpandableItem manageDictionary = new ExpandableItem(AppProduct.MY_DICTIONARY_MANAGE, null, null);
			settings.children.add(manageDictionary);
			manageDictionary.parent = settings;
		}

		// Restore sub item, if the product is not owned
		if (! product.isOwned())
		{
			// Restore is shown only for a product that is not owned. Like the manage, settings and
			// help entries, it is passed a null title.
			ExpandableItem restore = new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE, null, null);
			settings.children.add(restore);
			restore.parent = settings;
		}

		// Settings sub item
		ExpandableItem settingsChild = new ExpandableItem(AppProduct.SETTINGS, null, null);
		settings.children.add(settingsChild);
		settingsChild.parent = settings;

		// Info & Help sub item
		ExpandableItem infoHelp = new ExpandableItem(AppProduct.INFO_HELP, null, null);
		settings.children.add(infoHelp);
		infoHelp.parent = settings;

		// Software info sub item
		ExpandableItem softwareItem = new ExpandableItem(AppProduct.INFO_SOFTWARE, null, BrandSpecs.getInstance().getSectionTitle(0, null), 0);
		settings.children.add(softwareItem);
		softwareItem.parent = settings;

		// Privacy policy has its own item type here, with its title looked up by resource name.
		ExpandableItem prvPolicy = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null,
				ResourceUtils.getStringByName("privacy_policy"));
		settings.children.add(prvPolicy);
		prvPolicy.parent = settings;

		// This is the report-problem entry. The feedback entry after it is typed as rate-app.
		ExpandableItem rateApp = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null,
				ResourceUtils.getStringById(R.string.report_problem));
		settings.children.add(rateApp);
		rateApp.parent = settings;
		// Rate app sub item
		ExpandableItem rateAppChild = new ExpandableItem(AppProduct.INFO_RATE_APP, null,
				ResourceUtils.getStringById(R.string.provide_feedback));
		settings.children.add(rateAppChild);
		rateAppChild.parent = settings;

		return Arrays.asList(settings);
	}
}
