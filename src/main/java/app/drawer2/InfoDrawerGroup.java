/*
 * Fills the dictionary drawer's info section. addInfoSection and getSoftwareItems compute the same
 * software entries: only when the dictionary state is ASSETS, or DOWNLOADED with the full base
 * open, they switch the current dictionary to its first additional-info wordlist and make one
 * INFO_SOFTWARE entry per word. addInfoSection attaches these to the given section, followed by
 * help, acknowledgements, rate-app and an optional brand website entry. getSoftwareItems returns
 * the software entries alone.
 */
package app.drawer2;

import android.text.TextUtils;
import android.view.View;

import app.dictionary.ui2.BrandSpecs;
import app.catalog.BaseDownloadManager.BaseState;
import app.catalog2.Catalog;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Info section for dictionary drawer
 */
public class InfoDrawerGroup extends BaseDrawerMenu
{
	@Override
	public ExpandableItem addInfoSection(BaseState dictionaryState, final ExpandableItem infoSection)
	{
		// determine software dialog items
		List<ExpandableItem> softwareItems = new ArrayList<ExpandableItem>();

		// Any other state, or DOWNLOADED with the full base not open, leaves the list empty.
		if (dictionaryState == BaseState.ASSETS
				|| (dictionaryState == BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened()))
		{
			Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
			List<Integer> wordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes();
			if (!wordlists.isEmpty())
			{
				// This changes the current wordlist of the shared dictionary object, and
				// getWordCount is then read from that wordlist. Example: a wordlist of 3 words
				// yields entries with indexes 0, 1 and 2, each titled with the "about" string.
				dictionary.setCurrentWordlist(wordlists.get(0));
				for (int index = 0; index < dictionary.getWordCount(); index++)
				{
					softwareItems.add(new ExpandableItem(AppProduct.INFO_SOFTWARE, null, ResourceUtils
							.getStringByName("about"), index));
				}
			}
		}
		// An empty list adds nothing, so the fixed entries follow directly after any children the
		// section already had.
		infoSection.addChildren(softwareItems);

		ExpandableItem infoProductItem = new ExpandableItem(AppProduct.INFO_HELP, null,
				activity.getString(R.string.help));
		infoSection.children.add(infoProductItem);
		infoProductItem.parent = infoSection;

		// acknowledgements
		ExpandableItem infoTtsItem = new ExpandableItem(AppProduct.INFO_ACKNOWLEDGEMENTS, null,
				ResourceUtils.getStringByName("drawer_acknowledgements"));
		infoSection.children.add(infoTtsItem);
		infoTtsItem.parent = infoSection;

		// rate this app
		ExpandableItem infoRateAppItem = new ExpandableItem(AppProduct.INFO_RATE_APP, null, activity
				.getString(R.string.rate_this_app));
		infoSection.children.add(infoRateAppItem);
		infoRateAppItem.parent = infoSection;

		// website
		if (!TextUtils.isEmpty(Catalog.getInstance().getInfoText()))
		{
			// The website entry is added only when the catalog info text is non-empty, and its
			// title comes from BrandSpecs.
			ExpandableItem brandWebPageItem = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null,
					BrandSpecs.getInstance().getBrandWebTitle());
			infoSection.children.add(brandWebPageItem);
			brandWebPageItem.parent = infoSection;
		}
		// The section object passed in is returned, now holding the new children.
		return infoSection;
	}

	@Override
	public List<ExpandableItem> getSoftwareItems(BaseState dictionaryState)
	{
		// determine software dialog items
		List<ExpandableItem> softwareItems = new ArrayList<ExpandableItem>();

		if (dictionaryState == BaseState.ASSETS
				|| (dictionaryState == BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened()))
		{
			Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
			List<Integer> wordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes();
			if (!wordlists.isEmpty())
			{
				dictionary.setCurrentWordlist(wordlists.get(0));
				for (int index = 0; index < dictionary.getWordCount(); index++)
				{
					softwareItems.add(new ExpandableItem(AppProduct.INFO_SOFTWARE, null, ResourceUtils
							.getStringByName("about"), index));
				}
			}
		}
		return softwareItems;
	}

	public InfoDrawerGroup(NavDrawerActivity activity, View drawer)
	{
		super(activity, drawer);
	}

	@Override
	public boolean hasExtraEntries()
	{
		// Extra entries exist exactly when LaunchApplication reports that management is available.
		return LaunchApplication.isManageAvailable();
	}
}
