/*
 * Keeps a words fragment's drawer list in step with the drawer. The adapters are built once in the
 * constructor and again each time the drawer opens. A callback created here routes item actions
 * back: a refresh request rebuilds the list and closes the drawers, and the last ready info popup
 * is remembered so it can be dismissed when the drawer closes. Open and close events also hide the
 * keyboard, rebuild the options menu and pass the event on to the fragment's activity.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Collection;
import java.util.LinkedList;

import app.catalog2.Product2;
import app.util.AppUtils;

public class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {

    /**
     * Last info popup that the callback reported ready. It may be null, so it is checked before
     * being dismissed on close.
     */
    public WordsFragment.SearchPopup.InfoPopup selectedPopup;
    public final WordsFragment owner;
    public final DrawerLayout layout;
    public final View view;
    public final LinkedList list;
    public final Product2 settings;
    public final Collection collection;
    public final WordsFragment.SearchPopup.ListAdapter2.ItemActionListener listener;


    public DrawerStateListener(WordsFragment owner, DrawerLayout layout, View view, LinkedList list, Product2 settings, Collection collection) {
        // Assigned before refreshAdapters runs at the end of the constructor, because that method
        // passes this callback to the list setup.
        this.listener = new DrawerStateCallback(this);
        this.owner = owner;
        this.layout = layout;
        this.view = view;
        this.list = list;
        this.settings = settings;
        this.collection = collection;
        this.refreshAdapters();
    }

    public final void refreshAdapters() {
        // The view is cast to ExpandableListView, so the view given to the constructor must be of
        // that type.
        WordsFragment.setupDrawerList(this.owner, (ExpandableListView) this.view, this.list, this.settings, this.collection, this.listener);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.refreshAdapters();
        AppUtils.hideKeyboard(this.view);
        this.owner.activity.invalidateOptionsMenu();
        this.owner.activity.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (this.selectedPopup != null && this.selectedPopup.isShowing())
            this.selectedPopup.dismiss();
        this.owner.activity.onDrawerClosed(drawerView);
        // The options menu is rebuilt only while the activity is not finishing.
        if (!this.owner.activity.isFinishing())
            this.owner.activity.invalidateOptionsMenu();
    }

}
