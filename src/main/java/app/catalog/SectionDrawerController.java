package app.catalog;

import android.view.View;

import app.drawer.DrawerController;

import com.torvibex.NavDrawerActivity;

/**
 * Base of the single-product drawers laid out in sections (dictionary, lists, extras, settings).
 */
public class SectionDrawerController extends DrawerController {

    public SectionDrawerController(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }
}
