/*
 * Grid adapter that shows one icon cell per language and dims languages that cannot be used.
 * Availability is computed once in the constructor, one entry per language in the same order, and
 * getView reads both lists by position, so the two lists must stay the same length.
 */
package app.pelnoria.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;

public class LanguageGridAdapter extends BaseAdapter {

    public final Context context;

    public final ArrayList<String> languages;

    /**
     * Entry i is true when language i can be played; it is filled only by the constructor.
     */
    public final ArrayList<Boolean> availability = new ArrayList<>();

    public final LayoutInflater inflater;

    public LanguageGridAdapter(Context context2, ArrayList<String> languages2) {
        context = context2;
        languages = languages2;
        inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        // When the current product has a game component for the language, its download state and
        // file check decide availability; otherwise the language counts as available when a
        // dictionary exists for it.
        for (int i = 0; i < languages.size(); i++) {
            ComponentItem component = Product2.findGame(LaunchApplication.getCurrentProduct(), languages.get(i));
            if (component != null) {
                Product2 product = LaunchApplication.getCurrentProduct();
                BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(product, component);
                // Only downloaded games whose dictionary file verifies are enabled; bundled assets are not
                if (state != BaseDownloadManager.BaseState.ASSETS && state == BaseDownloadManager.BaseState.DOWNLOADED && Utils.verifyDictionaryFile(component, BaseDownloadManager.getInstance().getFileInfo(component), null, null)) {
                    availability.add(true);
                } else {
                    availability.add(false);
                }
            } else {
                availability.add(AppUtils.getDictionaryForLanguage(languages.get(i)) != null);
            }
        }
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int i) {
        return languages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call; the view argument is not reused.
        View aView = inflater.inflate(R.layout.cellgridspell, viewGroup, false);
        ImageView iconHost = (ImageView) aView.findViewById(R.id.langicon);
        // The language string itself is used as the drawable name, e.g. "en" looks up a drawable
        // named en; getIdentifier returns 0 when none exists, so the icon is then left unset.
        int iconId = context.getResources().getIdentifier(String.format("%s", languages.get(i)), "drawable", context.getPackageName());
        if (iconId > 0) {
            iconHost.setImageResource(iconId);
        }
        // Unavailable languages are drawn at 30% opacity and available ones fully opaque.
        float alpha = availability.get(i) ? 1.0f : 0.3f;
        aView.setAlpha(alpha);
        return aView;
    }

}
