package app.catalog;

import android.content.res.Resources;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.catalog2.LanguageManager;
import app.catalog2.Product2;

import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Opens the list of the catalogue's languages under a label of the language bar; the picked one goes to the callback.
 */
public class CatalogLanguageFilterClick implements View.OnClickListener {

    public final CatalogoFragment fragment;
    public final TextView view;
    public final LanguageManager languages;
    public final Resources resources;
    public final List<Product2> products;
    public final Utils.Transformer<String, Void> callback;

    public CatalogLanguageFilterClick(CatalogoFragment fragment, TextView view, LanguageManager languages, Resources resources,
                                      List<Product2> products, Utils.Transformer<String, Void> callback) {
        this.fragment = fragment;
        this.view = view;
        this.languages = languages;
        this.resources = resources;
        this.products = products;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        LinkedHashSet<String> codes = new LinkedHashSet<>();
        if (languages.languages.contains("_all_languages")) {
            codes.add("_all_languages");
        }
        for (Product2 product : products) {
            if (product.langFrom != null) {
                codes.add(product.langFrom);
            }
            if (product.langTo != null) {
                codes.add(product.langTo);
            }
        }
        ArrayList<Pair<String, Integer>> items = LanguageManager.buildLanguageList(resources, codes);
        PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
        for (int i = 0; i < items.size(); i++) {
            popup.getMenu().add(Menu.NONE, i, i, items.get(i).second);
        }
        popup.setOnMenuItemClickListener(new ItemListenerHolder(this, items));
        popup.show();
    }
}
