/*
 * Runnable that hides the owner's result list and progress view, shows the empty view with its
 * buyc child hidden, and turns breadcrumbs on with an empty caption.
 */
package app.dictionary.search2;

import android.view.View;

import com.oup.elt.peu4e.R;

public class ShowResultsRunnable implements Runnable {
    public final WordSearchFragment2 owner;

    public ShowResultsRunnable(WordSearchFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final WordSearchFragment2 fragment = owner;
        fragment.listHelper.view.setVisibility(View.GONE);
        fragment.progressView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.emptyView.findViewById(R.id.buyc).setVisibility(View.GONE);
        fragment.setBreadCrumbsVisible(true, "");
    }
}
