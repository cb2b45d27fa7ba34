package app.dictionary.ui;

import android.view.View;

/**
 * The bread crumbs of the results: a tap goes up one level.
 */
public class ResultsBreadcrumbClickListener implements View.OnClickListener {
    public final ResultsRequest fragment;

    public ResultsBreadcrumbClickListener(ResultsRequest fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.history.hasPath()) {
            ResultsRequest.goBack(fragment);
        }
    }
}
