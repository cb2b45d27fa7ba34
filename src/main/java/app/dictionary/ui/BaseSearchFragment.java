package app.dictionary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.SelectionHelper;

import com.oup.elt.peu4e.R;
import com.evrivo.core.WordItem;

/**
 * A search screen with a bread crumbs line above the list, shown in place of the search field while
 * the list shows the inside of a folder.
 */
public class BaseSearchFragment extends WordsFragment {
    public View searchView;
    public View breadCrumbsView;
    public TextView breadCrumbsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        searchView = root.findViewById(R.id.search_view);
        breadCrumbsView = root.findViewById(R.id.bread_crumbs_view);
        breadCrumbsText = (TextView) root.findViewById(R.id.bread_crumbs_text);
        return root;
    }

    public void refreshList() {
        final BaseWordAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void recordWord(WordItem item) {
        recordQuery(item.getWord());
    }

    public void updateQueryField(String text) {
        skipNextSearch = true;
        searchInput.setText(text);
        searchInput.setSelection(text.length());
    }

    public void setBreadCrumbsVisible(boolean visible, CharSequence path) {
        searchView.setVisibility(visible ? View.GONE : View.VISIBLE);
        breadCrumbsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        breadCrumbsText.setText(path);
    }

    public static SelectionHelper getListHelper(BaseSearchFragment fragment) {
        return fragment.listHelper;
    }

    public static void refreshList(BaseSearchFragment fragment) {
        fragment.refreshList();
    }

    public static void selectItem(BaseSearchFragment fragment, WordItem item, int position) {
        fragment.showWord(item, true);
        fragment.getWordItem(position, false, true, false);
    }
}
