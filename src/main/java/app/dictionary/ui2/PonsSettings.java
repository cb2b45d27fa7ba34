/*
 * Configures a publisher dictionary build: credit lines for flexion and speech info, toolbar and
 * action bar titles, the how-to-use file, the app icon and the drawer. Most choices branch on
 * isSchoolEdition or on whether the catalog holds a single product. With a single product, the
 * title is the current product's summary split over lines by "\n", and the toolbar's first child
 * TextView is made multiline so it can show the summary.
 */
package app.dictionary.ui2;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.catalog2.Catalog;
import app.dictionary.Language;
import app.dictionary.brands.Brand;
import app.dictionary.core.ContentSource;
import app.drawer2.InfoDrawerFull;
import app.drawer.DrawerController;
import app.lookup.DictionaryLookup;
import app.util.DictionaryUtils;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import org.json.JSONException;
import org.json.JSONObject;

public class PonsSettings extends PublisherDictionaryConfig
{
    @Override
    public String getFlexionInfo(ContentSource dictionary)
    {
        // Short credit suffix, used only outside the school edition.
        String creditsPostfix = "<br/>\u00a9 Example Software, 2019";

        // Outside the school edition, the morpho title plus the short credit is returned; a school
        // edition gets the morpho title with the credit spanning a year range.
        if (!isSchoolEdition())
        {
            if (!isSchoolEdition())
            {
                String result = getMorphoTitle(LaunchApplication.instance, dictionary) + creditsPostfix;
                return result;
            }
            else
            {
                String lang = Language.fromId(DictionaryUtils.reverseBytes(dictionary.getIndex())).code;
                String langName = ResourceUtils.getStringByName("lang_" + lang);
                String result = "Flexionsfunktion " + langName + "<br/>von Example Software, 2003-" + "2019";
                return result;
            }
        }
        return getMorphoTitle(LaunchApplication.instance, dictionary) + "<br/>\u00a9 Example Software, 2003-2019";
    }

    @Override
    public String getToolbarTitle(ActionBarActivity activity)
    {
        // Takes the toolbar's first child as its title TextView and turns off single-line mode so
        // the newline-separated summary wraps.
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.action_bar);
        final TextView title = (TextView) toolbar.getChildAt(0);
        title.setSingleLine(false);
        String tooltip = LaunchApplication.getCurrentProduct().getSummaryWithSeparator("\n", false);
        return tooltip;
    }

    @Override
    public boolean hasNoSchoolDrawer()
    {
        // True exactly when this is not a school edition.
        return !isSchoolEdition();
    }

    @Override
    public String getSpeechInfo(DictionaryLookup dictionary)
    {
        boolean schoolEdition = isSchoolEdition();
        String publisher = "Sample Publishing Ltd";

        // Outside the school edition, returns the engine's dictionary title formatted for the
        // current UI language, plus a fixed credit. A school edition uses the same title, with the
        // vendor chosen by comparing the engine brand to Brand.eBrand_PONS: that brand credits the
        // publisher string, and any other brand credits the software maker.
        if (!schoolEdition)
        {
            if (!isSchoolEdition())
            {
                return dictionary.dictionary.jniEngine.getDictionaryInfo().formatTitle(Language.getCurrent().code, 0) + "<br/>\u00a9 Example Software, 2019";
            }
            String lang = Language.fromId(DictionaryUtils.reverseBytes(dictionary.getDictionary().getLanguageId())).code;
            String langName = ResourceUtils.getStringByName("lang_" + lang);
            String vendor = Brand.eBrand_PONS != dictionary.dictionary.jniEngine.getBrand() ? "Example Software" : publisher;
            return "Sprachausgabe " + langName + "<br/>von " + vendor;
        }
        return dictionary.dictionary.jniEngine.getDictionaryInfo().formatTitle(Language.getCurrent().code, 0) + "<br/>\u00a9 "
                + (Brand.eBrand_PONS != dictionary.dictionary.jniEngine.getBrand() ? "Example Software" : publisher) + ", " + "2019";
    }

    @Override
    public String getActionBarTitle(Dictionary dictionary, ActionBarActivity activity)
    {
        // With a single product, the product summary replaces the parent's title.
        if (Catalog.getInstance().hasSingleProduct())
            return LaunchApplication.getCurrentProduct().getSummaryWithSeparator("\n", false);
        else
            return super.getActionBarTitle(dictionary, activity);
    }

    @Override
    public void applyToolbarStyle(Dictionary dictionary, ActionBar actionBar, ActionBarActivity activity)
    {
        String title;
        // Makes the same title choice as getActionBarTitle and applies it to the action bar
        // directly.
        if (Catalog.getInstance().hasSingleProduct())
            title = LaunchApplication.getCurrentProduct().getSummaryWithSeparator("\n", false);
        else
            title = super.getActionBarTitle(dictionary, activity);
        actionBar.setTitle(title);
    }

    @Override
    public JSONObject getHowToUseFile()
    {
        JSONObject value = new JSONObject();
        try
        {
            // Only the German language code is mapped; a JSONException is only logged.
            value.put(Language.German.code, "PONS.container.standalone.html");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return value;
    }


    @Override
    public int getIconResId(Resources resources, String defaultIcon, final String iconURI)
    {
        final int result;
        // Ignores all arguments and returns the app icon.
        result = R.drawable.icon;
        return result;
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View parentOfView)
    {
        return new InfoDrawerFull(activity, parentOfView);
    }


    @Override
    public void configureToolbar(ActionBarActivity activity)
    {
        final Toolbar toolbar = activity.findViewById(R.id.action_bar);
        final TextView title = (TextView) toolbar.getChildAt(0);
        title.setSingleLine(false);
    }

    @Override
    public String getHideBlocksHtml(String con)
    {
        // Returns the content unchanged.
        return con;
    }
}
