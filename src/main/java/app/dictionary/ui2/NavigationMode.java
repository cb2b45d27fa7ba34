/*
 * Brand configuration for navigation chrome: action bar setup and nav view attachment both go
 * through setupHomeButton, which picks the toolbar icon and up indicator by activity type and
 * reports whether a home button was configured. It also turns the app name into HTML, lists words
 * as an HTML table, allows no word, hides the options menu, and supplies the dictionaries drawer
 * and CustomDrawableMode flags.
 */
package app.dictionary.ui2;

import android.content.res.Resources;
import android.view.View;

import app.drawer.DrawerController;
import app.catalog2.Catalog;
import app.util.ResourceUtils;
import app.dictionary.DictionaryController;
import app.drawer2.MyDictionariesDrawer;
import app.tabs.FlagDrawableProvider;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.ProductActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.StartTranslateActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.WordItem;

public class NavigationMode extends BrandSpecs {

	@Override
	public String getBreakLineHtml() {
		// Each $BREAK_LINE$ marker becomes <br>, and each "<->" is wrapped in nobr so the arrow is
		// not split across lines.
		return Catalog.getInstance().getAppName().replaceAll("\\$BREAK_LINE\\$", "<br>")
				.replaceAll("<->", "<nobr><-></nobr>");
	}

	@Override
	public void setupActionBar(View view, ActionBarActivity activity) {
		setupHomeButton(activity);
	}

	@Override
	public void onNavViewAttached(View view, NavDrawerActivity activity) {
		setupHomeButton(activity);
	}

	// -1 removes the icon.
	public final void setToolbarIcon(ActionBarActivity activity, int iconRes) {
		activity.getSupportActionBar().setIcon(iconRes == -1 ? null
				: ResourceUtils.decodeBitmapDrawable(activity.getResources(), iconRes));
	}

	@Override
	public boolean isBackEnabled() {
		return true;
	}

	@Override
	public BrandSpecs.ListFormat getListFormat() {
		return BrandSpecs.ListFormat.AsHtmlTable;
	}

	@Override
	public boolean isWordAllowed(WordItem position, DictionaryController controller) {

		return false;
	}

	@Override
	public boolean isOptionsMenuShown() {
		return false;
	}

	@Override
	public boolean setupHomeButton(ActionBarActivity activity) {
		boolean res;
		// A task-root activity that is not a child-drawer activity gets no home button here; any
		// other gets a back icon, transparent up indicator and home margin, except words and
		// catalog screens, which get the drawer toggle icon.
		if (!(activity instanceof ChildDrawerActivity) && activity.isTaskRoot()) {
			res = false;
		} else {
			if (!(activity instanceof WordsActivity) && !(activity instanceof CatalogoActivity)) {
				setToolbarIcon(activity, R.drawable.appbar_back);
				activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.transparent);
				Utils.applyHomeMargin(activity.findViewById(android.R.id.home), activity);
			} else {
				setToolbarIcon(activity, R.drawable.ic_drawer_toggle);
			}
			res = true;
		}

		// Checked after the first branch, so product screens always end with the empty toggle icon
		// and true, overriding whatever was set above.
		if (activity instanceof ProductActivity) {
			setToolbarIcon(activity, R.drawable.empty_toggle);
			activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.transparent);
			res = true;
		}

		// Share and translate-start screens likewise always end with the back icon, up display
		// enabled and the home margin, whatever their task position.
		if (activity instanceof ShareActivity || activity instanceof StartTranslateActivity) {
			setToolbarIcon(activity, R.drawable.appbar_back);
			activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.transparent);
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			Utils.applyHomeMargin(activity.findViewById(android.R.id.home), activity);
			res = true;
		}
		return res;
	}

	@Override
	public int getEmptyToggleIcon() {
		// Resolved by resource name at runtime rather than through R.
		return ResourceUtils.getDrawableId("empty_toggle");
	}

	@Override
	public int getHighlightColor(Resources resources) {
		return resources.getColor(R.color.fc_gray);
	}

	@Override
	public boolean handleFinish(ActionBarActivity activity, boolean finish) {
		// Only share activities are finished, and only when finish is true; the method returns
		// true in every case.
		if (finish) {
			if (activity instanceof ShareActivity)
				activity.finish();
		}
		return true;
	}

	@Override
	public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View v) {
		return new MyDictionariesDrawer(activity, v);
	}

	@Override
	public FlagDrawableProvider createDrawableProvider() {
		return new CustomDrawableMode(this);
	}

}
