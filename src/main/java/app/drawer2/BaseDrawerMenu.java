package app.drawer2;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import app.catalog.BaseDownloadManager;
import app.catalog.BaseDownloadManager.BaseState;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.drawer.ItemSelector;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Base drawer menu implementation, which enumerates the product item and the info section
 */
public class BaseDrawerMenu extends DrawerController
{
	public BaseDrawerMenu(NavDrawerActivity activity, View drawerView)
	{
		super(activity, drawerView);
	}

	@Override
	public boolean isSyncNeeded()
	{
		return ItemSelector.selectStrict(this);
	}

	/**
	 * Builds the drawer items for the single product of the App.
	 *
	 * @return list of drawer items
	 */
	@Override
	public ArrayList<ExpandableItem> buildItems()
	{
		ArrayList<ExpandableItem> out = new ArrayList<>();

		List<Product2> current = Catalog.getInstance().getProducts();

		// Anything other than exactly one product, including an empty catalog, fails here before
		// any item is built.
		if (1 != current.size())
		{
			throw new IllegalStateException("OLDAE must contains only one product");
		}

		Resources resources = activity.getResources();
		String pkgName = activity.getPackageName();

		Product2 product = current.get(0);
		ExpandableItem productItem = new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, product.resolveIconResId(resources, pkgName),
				product.getSummaryWithSeparator("<br/>", true));
		productItem.value = product;
		out.add(productItem);

		if (hasExtraEntries())
		{
			out.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_MANAGE, R.drawable.drawer_manage,
					activity.getString(R.string.manage)));
		}

		BaseState baseState = BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem());

		// Favorites and History need a usable base: one shipped in assets or already downloaded.
		if (BaseState.ASSETS == baseState || BaseState.DOWNLOADED == baseState)
		{
			out.add(new ExpandableItem(AppProduct.FAVORITES, R.drawable.drawer_favourites,
					activity.getString(R.string.shdd_menu_favorites)));

			out.add(new ExpandableItem(AppProduct.HISTORY, R.drawable.drawer_history,
					activity.getString(R.string.shdd_history)));
		}

		ExpandableItem info = new ExpandableItem(AppProduct.INFO, R.drawable.drawer_info, activity.getString(R
				.string.drawer_info));
		// Subclasses may reorder or replace the children, so the item that is returned is the one
		// added.
		info = addInfoSection(baseState, info);
		out.add(info);

		out.add(new ExpandableItem(AppProduct.INFO_NEWS, R.drawable.drawer_news_icon, activity.getString(R
				.string.news_title)));

		out.add(new ExpandableItem(AppProduct.SETTINGS, R.drawable.drawer_settings, activity.getString(R
				.string.drawer_settings)));

		// Hook for subclasses; whatever it adds comes after Settings.
		addExtraItems(out);

		return out;
	}

	/**
	 * return list of software items, which depends on base state of current product
	 *
	 * @param baseState base state of current product
	 *
	 * @return list of software items, which depends on base state of current product
	 */
	public List<ExpandableItem> getSoftwareItems(BaseState baseState)
	{
		List<ExpandableItem> out = new ArrayList<>();

		// && binds tighter than ||, so ASSETS alone is enough, while DOWNLOADED also needs the
		// full base to be opened. In every other state the list stays empty.
		if (BaseState.ASSETS == baseState || BaseState.DOWNLOADED == baseState && LaunchApplication.instance.isFullBaseOpened())
		{
			Dictionary helper = LaunchApplication.instance.getDictionaryController().getMainDictionary();
			List<Integer> list = LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes();

			if (! list.isEmpty())
			{
				// Switches the main dictionary to the first additional-info wordlist. Each word in
				// it becomes one item whose value is its index; for example, three words give
				// items 0, 1 and 2. Nothing here switches the wordlist back.
				helper.setCurrentWordlist(list.get(0));

				for (int i = 0; i < helper.getWordCount(); i++)
				{
					out.add(new ExpandableItem(AppProduct.INFO_SOFTWARE, null, helper.getWordText(i), i));
				}
			}
		}
		return out;
	}

	/**
	 * Adds the sub items of the Info section (software items, Help, Acknowledgements, Rate app, brand web)
	 *
	 * @param baseState base state of current product
	 * @param info      info item, which receives the sub items
	 *
	 * @return return info item with additional sub items
	 */
	public ExpandableItem addInfoSection(BaseState baseState, ExpandableItem info)
	{
		// Order: software items, Help, Acknowledgements, Rate app, then the brand web item.
		info.addChildren(getSoftwareItems(baseState));

		ExpandableItem help = new ExpandableItem(AppProduct.INFO_HELP, null, activity.getString(R.string.help));
		info.children.add(help);
		help.parent = info;

		ExpandableItem acknowledgements = new ExpandableItem(AppProduct.INFO_ACKNOWLEDGEMENTS, null,
				ResourceUtils.getStringByName("drawer_acknowledgements"));
		info.children.add(acknowledgements);
		acknowledgements.parent = info;

		ExpandableItem rateApp = new ExpandableItem(AppProduct.INFO_RATE_APP, null,
				activity.getString(R.string.rate_this_app));
		info.children.add(rateApp);
		rateApp.parent = info;

		// TextUtils.isEmpty is true for null and for an empty string, so missing brand web text
		// hides the item.
		if (!TextUtils.isEmpty(Catalog.getInstance().getText(BrandSpecs.getInstance().getBrandWebKey(), true)))
		{
			ExpandableItem diction = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null,
					BrandSpecs.getInstance().getBrandWebTitle());
			info.children.add(diction);
			diction.parent = info;
		}
		return info;
	}

	/**
	 * return if menu shows the manage item
	 *
	 * @return true if the manage item is added to the menu
	 */
	public boolean hasExtraEntries()
	{
		// The default hides the Manage item; subclasses override this.
		return false;
	}

	/**
	 * add some specific items for the menu
	 *
	 * @param items list of items of menu,
	 */
	public void addExtraItems(ArrayList<ExpandableItem> items)
	{
		// default implementation doesn't have extra variations
	}

	@Override
	public void registerListeners()
	{
		ItemSelector.expandGroups(this);
	}
}
