/*
 * Builds the drawer for a single standalone product as a flat list of top-level items: the product
 * entry, Favorites, History, one Wissen entry, an Extras group and a Settings group. createAdapter
 * and buildItems assemble the same list in the same order; the first wraps it in a
 * DrawerListAdapter, the second returns it as is. Group items own their children through the
 * children list, and each child gets its parent field set right after it is added, so the link
 * holds in both directions. The info, IVS, study and find-serial section getters return the
 * inherited emptyItems, so those sections contribute nothing here.
 */
package app.drawer2;

import android.content.res.Resources;
import android.view.View;

import app.catalog.SectionDrawerController;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.DrawerAdapter;
import app.drawer.ExpandableItem;
import app.dictionary.ui2.BrandSpecs;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MainDrawerMenu extends SectionDrawerController
{
	public MainDrawerMenu(NavDrawerActivity activity, View drawerView)
	{
		super(activity, drawerView);
	}

	@Override
	public DrawerAdapter createAdapter()
	{
		ArrayList<ExpandableItem> expandableItems = new ArrayList<>();

		// My Dictionaries
		List<ExpandableItem> myDictionariesItems = new ArrayList<ExpandableItem>();
		Product2 product = getStandaloneProduct();
		String packageName = LaunchApplication.instance.getPackageName();
		// The product item takes its icon from the product, resolved against the app resources and
		// package name, and its title from the product summary with its parts joined by an HTML
		// line break. Its value holds the product, so the item can be mapped back to it.
		ExpandableItem myDictionaries = new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, product.resolveIconResId(
				LaunchApplication.getAppResources(), packageName), product.getSummaryWithSeparator("<br/>", true));
		myDictionaries.value = product;
		myDictionariesItems.add(myDictionaries);
		expandableItems.addAll(myDictionariesItems);

		// Favorites
		expandableItems.addAll(Arrays.asList(new ExpandableItem(AppProduct.FAVORITES, null)));

		// History
		expandableItems.addAll(Arrays.asList(new ExpandableItem(AppProduct.HISTORY, null)));

		// Wissen
		expandableItems.addAll( getWissenItems() );

		// Extras
		expandableItems.addAll( getPostItems() );

		// Settings
		expandableItems.addAll( getSettingsItems() );

		// This controller is passed in both of the adapter's first two positions, together with
		// the list built above.
		return new DrawerListAdapter(this, this, expandableItems);
	}

	/**
	 * Builds the drawer items: the standalone product, Favorites, History, Wissen, Extras and Settings sections.
	 *
	 * @return list of drawer items
	 */
	@Override
	public ArrayList<ExpandableItem> buildItems()
	{
		ArrayList<ExpandableItem> expandableItems = new ArrayList<>();

		// My Dictionaries
		List<ExpandableItem> myDictionariesItems = new ArrayList<ExpandableItem>();
		Product2 product = getStandaloneProduct();
		String packageName = LaunchApplication.instance.getPackageName();
		ExpandableItem myDictionaries = new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, product.resolveIconResId(
				LaunchApplication.getAppResources(), packageName), product.getSummaryWithSeparator("<br/>", true));
		myDictionaries.value = product;
		myDictionariesItems.add(myDictionaries);
		expandableItems.addAll(myDictionariesItems);

		// Favorites
		expandableItems.addAll(Arrays.asList(new ExpandableItem(AppProduct.FAVORITES, null)));

		// History
		expandableItems.addAll(Arrays.asList(new ExpandableItem(AppProduct.HISTORY, null)));

		// Wissen
		expandableItems.addAll( getWissenItems() );

		// Extras
		expandableItems.addAll( getPostItems() );

		// Settings
		expandableItems.addAll( getSettingsItems() );

		return expandableItems;
	}

	@Override
	public Collection<? extends ExpandableItem> getWissenItems() {
		// The icon is looked up by resource name at run time. The index 0 goes both to the brand
		// section title and to the item, which ties this top-level entry to section 0. The Extras
		// group uses section 1 and the Settings group uses section 2.
		Integer id = ResourceUtils.getDrawableId("drawer_symbols");
		return Arrays.asList(
				new ExpandableItem(AppProduct.WISSENSWERTES, id, BrandSpecs.getInstance().getSectionTitle(0, null), 0)
		);
	}

	@Override
	public Collection<? extends ExpandableItem> getMyDictionariesItems()
	{
		// Builds the same product item that buildItems puts first, and returns it on its own as a
		// one-element list.
		List<ExpandableItem> dictionaryItems = new ArrayList<ExpandableItem>();
		Product2 product = getStandaloneProduct();
		Resources resources = LaunchApplication.getAppResources();
		String packageName = LaunchApplication.instance.getPackageName();

		ExpandableItem myDictionaries = new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT,
				product.resolveIconResId(resources, packageName), product.getSummaryWithSeparator("<br/>", true));

		myDictionaries.value = product;
		dictionaryItems.add(myDictionaries);

		return dictionaryItems;
	}

	@Override
	public Collection<? extends ExpandableItem> getInfoItems()
	{
		// Returns the inherited emptyItems, so no Info section is contributed. The IVS, study and
		// find-serial getters below do the same.
		return emptyItems;
	}

	@Override
	public Collection<? extends ExpandableItem> getIvsItems() {
		return emptyItems;
	}

	@Override
	public Collection<? extends ExpandableItem> getStudyItems()
	{
		return emptyItems;
	}

	@Override
	public Collection<? extends ExpandableItem> getFindSerialItems()
	{
		return emptyItems;
	}

	@Override
	public Collection<? extends ExpandableItem> getSettingsItems()
	{
		// Children are added in a fixed order, and the first three depend on conditions. For
		// example, an unowned product with a text serial entry that is not manageable gets find
		// serial, restore, settings, info and help, the section-2 Wissen entry, privacy policy,
		// report problem and feedback: eight children in all.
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
			ExpandableItem restore = new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE, null);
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

		// Wissen web
		ExpandableItem wissen = new ExpandableItem(AppProduct.WISSENSWERTES, null, BrandSpecs.getInstance().getSectionTitle(2, null), 2);
		settings.children.add(wissen);
		wissen.parent = settings;


		// The privacy policy entry uses the brand-web item type, with its title looked up by
		// resource name.
		ExpandableItem prvPolicy = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null,
				ResourceUtils.getStringByName("privacy_policy"));
		settings.children.add(prvPolicy);
		prvPolicy.parent = settings;

		// This is the report-problem entry. The feedback entry that follows uses the rate-app item
		// type.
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

	@Override
	public Collection<? extends ExpandableItem> getPostItems()
	{
		// The Extras group gets three children in this order: flashcards, news and the section-1
		// Wissen entry.
		ExpandableItem extras=new ExpandableItem(AppProduct.EXTRAS,null);

		ExpandableItem flashCardChild = new ExpandableItem(AppProduct.FLASHCARD, null,null);
		extras.children.add(flashCardChild);
		flashCardChild.parent = extras;

		ExpandableItem infoNews=new ExpandableItem(AppProduct.INFO_NEWS,null,null);
		extras.children.add(infoNews);
		infoNews.parent=extras;


		ExpandableItem wissen = new ExpandableItem(AppProduct.WISSENSWERTES, null, BrandSpecs.getInstance().getSectionTitle(1, null), 1);
		extras.children.add(wissen);
		wissen.parent = extras;

		return Arrays.asList(extras);
	}

	@Override
	public Collection<? extends ExpandableItem> getFavoriteItems() {
		// Returns a new one-element list on each call, matching the Favorites entry that
		// buildItems adds inline.
		return Arrays.asList(new ExpandableItem(AppProduct.FAVORITES, null));
	}

	@Override
	public Collection<? extends ExpandableItem> getHistoryItems() {
		return Arrays.asList(new ExpandableItem(AppProduct.HISTORY, null));
	}
}
