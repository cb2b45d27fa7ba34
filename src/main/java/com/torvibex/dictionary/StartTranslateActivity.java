package com.torvibex.dictionary;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui.GroupClickListener;
import app.dictionary.ui.StartDrawerListener;

/**
 * Shows the article of a word sent to the app from outside, with a drawer of the dictionaries: the drawer shows
 * the app's logo and name while open, and the picked dictionary opens.
 */
public class StartTranslateActivity extends TranslationActivity {

    public DrawerLayout drawerLayout;
    public ExpandableListView drawerList;
    public ShareActivity.DrawerAdapter adapter;
    public StartDrawerListener drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.start_drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.start_drawer);
        adapter = new ShareActivity.DrawerAdapter(getLayoutInflater());
        ShareActivity.ChildHandler open = new ShareActivity.ChildHandler() {
            @Override
            public void onSelect(ShareActivity.ChildItem child) {
                drawerLayout.closeDrawer(drawerList);
                Utils.openDictionary(StartTranslateActivity.this, (Product2) child.item);
            }
        };
        for (Product2 product : Catalog.getInstance().getProducts()) {
            adapter.children.add(new ShareActivity.ChildItem(product, open));
        }
        drawerList.setAdapter(adapter);
        drawerList.expandGroup(0);
        drawerList.setOnGroupClickListener(new GroupClickListener(this));
        drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ShareActivity.ChildItem child = adapter.getChild(groupPosition, childPosition);
                child.handler.onSelect(child);
                return true;
            }
        });
        drawerToggle = new StartDrawerListener(this, this, drawerLayout, R.string.drawer_my_dictionaries, R.string.drawer_my_dictionaries);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.start_translate_activity, null);
    }

    @Override
    public int getDrawerCount() {
        return drawerLayout == null ? 0 : 1;
    }

    @Override
    public DrawerLayout getDrawerLayout(int index) {
        return drawerLayout;
    }

    @Override
    public View getDrawerView(int index) {
        return drawerList;
    }

    @Override
    public ActionBarDrawerToggle getDrawerToggle(int index) {
        return drawerToggle;
    }

    @Override
    public String getActivityName() {
        return "Start Translate";
    }
}
