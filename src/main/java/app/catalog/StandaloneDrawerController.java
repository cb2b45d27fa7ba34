package app.catalog;

import android.view.View;

import app.drawer.DrawerController;

import com.torvibex.NavDrawerActivity;

/**
 * Base of the drawers of apps that hold a single product (the catalogue has one product).
 */
public class StandaloneDrawerController extends DrawerController {

    public StandaloneDrawerController(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }
}
