/*
 * Renders one AnswerContent as HTML question and answer text. For the kind-32 answer it may
 * replace the text with an accounts-permission explanation and show a grant button. The last
 * content shown is kept so that reloadContent can redraw it after the host activity receives a
 * permission result.
 */
package com.torvibex.container.restorepurchasesfaq;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.StyleProvider;
import app.permission.GetAccountsPermission;
import app.faq.restorepurchases.RestorePurchasesAnswerClickListener;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

public class RestorePurchasesFAQAnswerFragment extends Fragment {
	/**
	 * Set by showContent and reused by reloadContent; null until the first showContent call.
	 */
	public AnswerContent content;
	
	public RestorePurchasesFAQAnswerFragment() {
		super();
	}
	
	public void showContent(final AnswerContent answerContent) {
		this.content = answerContent;
		TextView questionTV = (TextView) getView().findViewById(R.id.question);
		questionTV.setText(Html.fromHtml(answerContent.question));
		TextView answerTV = (TextView) getView().findViewById(R.id.answer);
		answerTV.setText(Html.fromHtml(answerContent.answer));
		// Lets links inside the HTML answer respond to taps.
		answerTV.setMovementMethod(new LinkMovementMethod());
        // StyleProvider.setText is applied to the answer view only when this key is defined.
        if(StyleProvider.hasKey(StyleProvider.StringKey.RESTORE_PURCHASES_FAQ_BODY)) {
            StyleProvider.setText(StyleProvider.StringKey.RESTORE_PURCHASES_FAQ_BODY, answerTV, new Object[0]);
        }
		
		// Permission-specific stuff: kind 32 is the standalone answer
		if(32 == answerContent.kind && this.getView() != null) {
			final Button grantButton = (Button) this.getView().findViewById(R.id.grant);
			if(grantButton != null) {
				// Hidden first, so a redraw after the permission is granted leaves no button
				// behind.
				grantButton.setVisibility(View.GONE);
				final GetAccountsPermission gap = new GetAccountsPermission();
				// The button and explanation appear only when both the static check and this new
				// instance's isGranted report no permission.
				if(!GetAccountsPermission.hasPermission(LaunchApplication.instance.getApplicationContext()) &&
						!gap.isGranted()) {
					answerTV.setText(R.string.explanation_get_accounts);
					grantButton.setVisibility(View.VISIBLE);
					grantButton.setOnClickListener(new RestorePurchasesAnswerClickListener(this, gap));
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mrestore_purchases_faq_answer_view, parent);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if(BrandSpecs.getInstance().getLayoutHelper() != null) {
			BrandSpecs.getInstance().getLayoutHelper().applyScrollPadding(false, getView().findViewById(R.id.scroll));
		}
	}
	
	public void reloadContent() {
		if(content != null) showContent(content);
	}
}
