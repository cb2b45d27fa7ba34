package app.drawer2;

import android.view.View;

import app.core.catalog.StandardDrawerController;
import app.core.catalog.data.Product;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;

import com.torvibex.NavDrawerActivity;

import java.util.Arrays;
import java.util.Collection;

public class FlashcardDrawer extends StandardDrawerController {

    public FlashcardDrawer(NavDrawerActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public Collection<? extends ExpandableItem> getStudyItems() {
        final ExpandableItem item = new ExpandableItem(AppProduct.FLASHCARD, null);
        return Arrays.asList(item);
    }

    @Override
    public boolean isManageable(Product product) {
        return false;
    }
}
