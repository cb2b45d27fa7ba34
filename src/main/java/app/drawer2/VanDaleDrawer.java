package app.drawer2;

import android.view.View;

import app.drawer.DrawerController;

import com.torvibex.NavDrawerActivity;

/**
 * The navigation drawer of the Van Dale dictionaries: the standard drawer items.
 */
public class VanDaleDrawer extends DrawerController {

    public VanDaleDrawer(NavDrawerActivity activity, View root) {
        super(activity, root);
    }
}
