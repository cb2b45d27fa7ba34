/*
 * Click handler that asks the held GetAccountsPermission object to request its permission, passing
 * the activity that hosts the held fragment.
 */
package app.faq.restorepurchases;

import android.view.View;

import app.permission.GetAccountsPermission;

import com.torvibex.container.restorepurchasesfaq.RestorePurchasesFAQAnswerFragment;

public class RestorePurchasesAnswerClickListener implements View.OnClickListener {

    public final RestorePurchasesFAQAnswerFragment fragment;

    public final GetAccountsPermission callback;

    public RestorePurchasesAnswerClickListener(RestorePurchasesFAQAnswerFragment faqAnswerFragment, GetAccountsPermission getAccountsPermission) {
        fragment = faqAnswerFragment;
        callback = getAccountsPermission;
    }

    @Override
    public void onClick(View view) {
        // The activity is looked up from the fragment on each click rather than stored, so it
        // reflects the fragment's current host.
        callback.requestPermission(fragment.getActivity());
    }

}
