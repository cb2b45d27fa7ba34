package app.catalog;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.container.CatalogoFragment;

/**
 * The selection mode of the catalogue: its menu acts on the selected products.
 */
public class CatalogActionModeCallback implements ActionMode.Callback {

    public final CatalogoFragment fragment;

    public CatalogActionModeCallback(CatalogoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.manage, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        BrandSpecs.getInstance().prepareMenu(fragment.mode, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        CatalogoFragment.setActionMode(fragment, null);
        CatalogoFragment.getSelectedProducts(fragment).clear();
        CatalogoFragment.refresh(fragment);
    }
}
