/*
 * Drawer controller whose study section holds one flashcard item and which reports no product as
 * manageable; every other drawer section comes from StandaloneDrawerController.
 */
package app.drawer2;

import android.view.View;

import app.catalog.StandaloneDrawerController;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;

import com.torvibex.NavDrawerActivity;

import java.util.Arrays;
import java.util.Collection;

public class FlashcardDrawer extends StandaloneDrawerController {

    public FlashcardDrawer(NavDrawerActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public Collection<? extends ExpandableItem> getStudyItems() {
        final ExpandableItem item = new ExpandableItem(AppProduct.FLASHCARD, null);
        // Arrays.asList gives a fixed-size list, so callers cannot add to the returned study
        // section.
        return Arrays.asList(item);
    }

    @Override
    public boolean isManageable(Product2 product) {
        return false;
    }
}
