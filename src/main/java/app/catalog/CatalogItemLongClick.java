package app.catalog;

import android.view.View;
import android.widget.AdapterView;

import app.catalog2.Product2;

import com.torvibex.container.CatalogoFragment;

/**
 * A long click on a catalogue item starts the selection mode with that item selected.
 */
public class CatalogItemLongClick implements AdapterView.OnItemLongClickListener {

    public final CatalogoFragment fragment;

    public CatalogItemLongClick(CatalogoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Product2 product = (Product2) parent.getItemAtPosition(position);
        if (product == null || product instanceof Product2.StubProduct) {
            return false;
        }
        if (CatalogoFragment.getActionMode(fragment) == null) {
            CatalogoFragment.setActionMode(fragment,
                    CatalogoFragment.getActivity(fragment).startSupportActionMode(CatalogoFragment.getActionModeCallback(fragment)));
        }
        CatalogoFragment.toggleSelection(fragment, product);
        return true;
    }
}
