package com.torvibex.container;

import android.os.Bundle;
import android.view.View;

import app.drawer.AppProduct;

import com.oup.elt.peu4e.R;
import com.torvibex.ChildDrawerActivity;

/**
 * The news screen (drawer item News), also opened by a news notification ({@code ads_from_notification}) with the news
 * item to show.
 */
public class NewsActivity extends ChildDrawerActivity {

    /** Shows a news item beside the list instead of on its own page; the handset screen has none. */
    public NewsFragment.ItemOpener handler;

    public static NewsFragment.ItemOpener getHandler(NewsActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        setContentView(rootView);
        onDrawerOpened2(rootView);
        updateToolbar();
        if (savedInstanceState == null) {
            NewsFragment fragment = new NewsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public AppProduct getItemType() {
        return AppProduct.INFO_NEWS;
    }

    @Override
    public String getActivityName() {
        return "News";
    }
}
