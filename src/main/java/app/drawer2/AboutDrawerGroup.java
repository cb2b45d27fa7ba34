/*
 * Builds the drawer's About menu as a single INFO section whose children depend on brand settings,
 * catalog texts and whether the current dictionary is downloaded. getInfoItems adds optional and
 * fixed entries in a set order, then inserts the software entry first or last, and always ends
 * with the privacy policy.
 */
package app.drawer2;

import android.text.TextUtils;
import android.view.View;

import app.dictionary.ui2.BrandSpecs;
import app.catalog2.Catalog;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;

import com.torvibex.NavDrawerActivity;
import com.torvibex.container.Utils;

import java.util.Collection;
import java.util.Collections;

/**
 * Drawer group "About" - information display
 */
public class AboutDrawerGroup extends DrawerController
{
	
	@Override
	public Collection<? extends ExpandableItem> getInfoItems() 
	{
		ExpandableItem infoSection = new ExpandableItem(AppProduct.INFO, null);
		// Each child is linked both ways: it is added to children and given infoSection as its
		// parent.
		if (BrandSpecs.getInstance().getEulaFiles().length > 0)
		{
			ExpandableItem eulaItem = new ExpandableItem(AppProduct.INFO_EULA, null);
			infoSection.children.add(eulaItem);
			eulaItem.parent = infoSection;
		}

		if (!TextUtils.isEmpty(Catalog.getInstance().getText(BrandSpecs.getInstance().getHelpKey(), true)))
		{
			ExpandableItem infoProductItem = new ExpandableItem(AppProduct.INFO_HELP, null);
			infoSection.children.add(infoProductItem);
			infoProductItem.parent = infoSection;
		}

		if (Catalog.getInstance().hasIrregularVerbs() && Utils.isCurrentDictionaryDownloaded())
		{
			ExpandableItem verbItem = new ExpandableItem(AppProduct.IRREGULAR_VERBS, null);
			infoSection.children.add(verbItem);
			verbItem.parent = infoSection;
		}

		// The news, problem report and rate-app entries are always present.
		ExpandableItem newsItem = new ExpandableItem(AppProduct.INFO_NEWS, null);
		infoSection.children.add(newsItem);
		newsItem.parent = infoSection;

		ExpandableItem infoFeedbackItem = new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null);
		infoSection.children.add(infoFeedbackItem);
		infoFeedbackItem.parent = infoSection;

		ExpandableItem infoRateAppItem = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
		infoSection.children.add(infoRateAppItem);
		infoRateAppItem.parent = infoSection;

		if (!TextUtils.isEmpty(Catalog.getInstance().getText(BrandSpecs.getInstance().getBrandWebKey(), true)))
		{
			ExpandableItem brandWebPageItem = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null);
			infoSection.children.add(brandWebPageItem);
			brandWebPageItem.parent = infoSection;
		}

		// The position is computed before the privacy policy is added, so privacy stays last.
		// Example: with no optional entries the children are news, report and rate (size 3); if
		// software is not first it goes to index 3, giving news, report, rate, software, privacy.
		int position = BrandSpecs.getInstance().isSoftwareItemFirst() ? 0 : infoSection.children.size(); // software item on top or at the end
		infoSection.insertChild(position, new ExpandableItem(AppProduct.INFO_SOFTWARE, null));

		ExpandableItem privacyPolicyItem = new ExpandableItem(AppProduct.INFO_PRIVACY_POLICY, null);
		infoSection.children.add(privacyPolicyItem);
		privacyPolicyItem.parent = infoSection;
		return Collections.singletonList(infoSection);

	}

	public AboutDrawerGroup(NavDrawerActivity activity, View drawer) 
	{
		super(activity, drawer);
	}
}
