/*
 * Builds the My Dictionaries group for a drawer that lists every catalog product instead of a
 * single one. The group gets one product child for each product returned for an empty filter
 * array. It then gets a manage child when the catalog has a free product, and a restore-purchases
 * child unless the catalog sells only in-app or as a full pack.
 */
package app.drawer2;

import android.view.View;

import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;

import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MyDictionariesDrawerMenu extends DrawerController
{
	public MyDictionariesDrawerMenu(NavDrawerActivity activity, View drawerView)
	{
		super(activity, drawerView);
	}

	@Override
	public Collection<? extends ExpandableItem> getMyDictionariesItems()
	{
		ExpandableItem myDictionaries = new ExpandableItem(AppProduct.MY_DICTIONARIES, null);
		final List<Product2> products = Catalog.getProductsOfType(new ProductFilter[0]);
		// With no products the group still appears, holding only the manage and restore children
		// when their conditions hold, or no children at all.
		if (! products.isEmpty())
		{
			for (Product2 item : products)
			{
				ExpandableItem dictionaryItem = new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, item);
				myDictionaries.children.add(dictionaryItem);
				dictionaryItem.parent = myDictionaries;
			}
		}
		if (Catalog.hasFreeProduct())
		{
			ExpandableItem manageDictionaries = new ExpandableItem(AppProduct.MY_DICTIONARIES_MANAGE, null);
			myDictionaries.children.add(manageDictionaries);
			manageDictionaries.parent = myDictionaries;
		}
		if (! Catalog.onlyInAppOrFullPack())
		{
			ExpandableItem restore = new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE, null, Utils.getRestorePurchasesLabel(activity));
			myDictionaries.children.add(restore);
			restore.parent = myDictionaries;
		}
		return Arrays.asList(myDictionaries);
	}
}
