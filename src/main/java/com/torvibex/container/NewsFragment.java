package com.torvibex.container;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.catalog.NewsItemOpener;
import app.catalog.NewsLoadRunnable;
import app.catalog.NewsNotifyRunnable;
import app.catalog.NewsRefreshStopper;
import app.news.NewsManager;
import app.news.model.NewsItem;

import com.oup.elt.peu4e.R;

/**
 * The list of news, the newest first, unread ones in bold; pulling it down fetches the news anew.
 */
public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    public interface ItemOpener {
        void open(NewsItem item);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public SwipeRefreshLayout swipeRefresh;
    public NewsAdapter adapter;
    public ItemOpener itemOpener;
    public View emptyView;

    public static SwipeRefreshLayout getSwipeRefresh(NewsFragment fragment) {
        return fragment.swipeRefresh;
    }

    public static ItemOpener getItemOpener(NewsFragment fragment) {
        return fragment.itemOpener;
    }

    /** Shows the news the manager keeps. */
    public static void load(NewsFragment fragment) {
        if (fragment.adapter == null) {
            return;
        }
        fragment.adapter.clear();
        fragment.adapter.addAll(NewsManager.getInstance().getNews());
        fragment.emptyView.setVisibility(fragment.adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        itemOpener = new NewsItemOpener((NewsActivity) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        emptyView = view.findViewById(R.id.empty);
        adapter = new NewsAdapter(inflater.getContext());
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        load(this);
        if (savedInstanceState == null) {
            NewsItem shown = getArguments() == null ? null : (NewsItem) getArguments().getSerializable("news_item_to_show");
            if (shown != null) {
                handler.post(new NewsNotifyRunnable(this, shown));
            }
            swipeRefresh.setRefreshing(true);
            onRefresh();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load(this);
    }

    @Override
    public void onRefresh() {
        NewsManager.getInstance().sync(getContext(), new NewsLoadRunnable(this), new NewsRefreshStopper(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemOpener.open(adapter.getItem(position));
    }

    public static class NewsAdapter extends ArrayAdapter<NewsItem> {
        public NewsAdapter(Context context) {
            super(context, R.layout.news_list_item, R.id.text);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            NewsItem item = getItem(position);
            TextView title = (TextView) view.findViewById(R.id.text);
            title.setTypeface(null, NewsManager.getInstance().isRead(item) ? Typeface.NORMAL : Typeface.BOLD);
            ((TextView) view.findViewById(R.id.text2)).setText(item.date);
            return view;
        }
    }
}
