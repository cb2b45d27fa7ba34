/*
 * Breadcrumb tap handler: when the fragment's history has a path, calls goBackOne and then
 * popIfNotEmpty, in that order; otherwise it does nothing.
 */
package app.dictionary.ui;

import android.view.View;

public class BreadcrumbClickListener implements View.OnClickListener {
	public final BreadcrumbSearchFragment fragment;

    public BreadcrumbClickListener(BreadcrumbSearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.history.hasPath()) {
			BreadcrumbSearchFragment.goBackOne(fragment);
			BreadcrumbSearchFragment.popIfNotEmpty(fragment);
		}
	}

}
