/*
 * Extends the single-product drawer with upgrade entries and a different Info layout. When there
 * are exactly two software items, they go on either side of Help in reverse order and the
 * brand-web entry is left out; otherwise the Info section is built as in the base menu. The manage
 * entry follows whether manage is available in the app. The upgrade and more-apps entries land at
 * the end of the list, after Settings, because the base buildItems calls addExtraItems last.
 */
package app.drawer2;

import android.text.TextUtils;
import android.view.View;

import app.catalog.BaseDownloadManager.BaseState;
import app.catalog2.Catalog;
import app.dictionary.MarketStore;
import app.dictionary.ui2.BrandSpecs;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

public class UpgradeDrawerMenu extends BaseDrawerMenu
{
	public UpgradeDrawerMenu(NavDrawerActivity activity, View drawerView)
	{
		super(activity, drawerView);
	}

	@Override
	public ExpandableItem addInfoSection(BaseState baseState, ExpandableItem info)
	{
		// Worked case: with software items A and B, the children become B, Help, A,
		// Acknowledgements and Rate app.
		List<ExpandableItem> softwares = getSoftwareItems(baseState);
		if (softwares.size() == 2)
		{
			info.addChild(softwares.get(1)); // the two software items are placed around the help item in reverse order
			ExpandableItem help = new ExpandableItem(AppProduct.INFO_HELP, null, activity.getString(R.string.help));
			info.children.add(help);
			help.parent = info;
			info.addChild(softwares.get(0));
			ExpandableItem acknowledgements = new ExpandableItem(AppProduct.INFO_ACKNOWLEDGEMENTS, null,
					ResourceUtils.getStringByName("drawer_acknowledgements"));
			info.children.add(acknowledgements);
			acknowledgements.parent = info;

			ExpandableItem rateApp = new ExpandableItem(AppProduct.INFO_RATE_APP, null,
					activity.getString(R.string.rate_this_app));
			info.children.add(rateApp);
			rateApp.parent = info;
		}
		else
		{
			// Builds the software list again instead of reusing softwares. With zero, one, or
			// three or more items, they all come before Help in their own order.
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

			// The brand-web entry is added only when the catalog has non-empty text for the
			// brand's web key.
			if (!TextUtils.isEmpty(Catalog.getInstance().getText(BrandSpecs.getInstance().getBrandWebKey(), true)))
			{
				ExpandableItem psychEffect = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null,
						BrandSpecs.getInstance().getBrandWebTitle());
				info.children.add(psychEffect);
				psychEffect.parent = info;
			}
		}
		return info;
	}

	@Override
	public boolean hasExtraEntries()
	{
		// When this is true, the base buildItems inserts the Manage item right after the product
		// item.
		return LaunchApplication.isManageAvailable();
	}

	@Override
	public void addExtraItems(ArrayList<ExpandableItem> items)
	{
		if (LaunchApplication.isUpgradeOffered())
		{
			items.add(new ExpandableItem(AppProduct.INFO_OALD8_UPGRADE, R.drawable.drawer_info_exclamation,
					ResourceUtils.getStringByName("drawer_oald8_upgrade")));
		}
		// More apps is offered only when the current market store is Google.
		if (MarketStore.current.equals(MarketStore.GOOGLE))
		{
			items.add(new ExpandableItem(AppProduct.MORE_APPS, R.drawable.drawer_info_more_apps, null));
		}
	}
}
