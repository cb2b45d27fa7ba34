/*
 * Single-pane screen for one FAQ answer: it sets the same panel weights and title as the list
 * screen, then reads the AnswerContent extra and hands it to its answer fragment.
 */
package com.torvibex.container.restorepurchasesfaq;

import android.os.Bundle;

import app.catalog.AppMode;
import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

public class RestorePurchasesFAQAnswerActivity extends RPFAQBaseActivity{

	public RestorePurchasesFAQAnswerFragment answerFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mrestore_purchases_faq_answer_activity);
		
		AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

		BrandSpecs.getInstance().attach(this);
		getSupportActionBar().setTitle(
		    getString(
		        AppMode.Holder.INSTANCE.pick(R.string.restore_purchase_faq_title, R.string.restore_purchase_faq_title_standalone), 
		        Utils.getRestorePurchasesLabel(this)
            )
		);
		
		answerFragment = (RestorePurchasesFAQAnswerFragment) getSupportFragmentManager()
											.findFragmentById(R.id.faq_answer_fragment);
		// Expects the "answerContent" extra that RestorePurchasesFAQQuestionsFragment.showAnswer
		// puts in; if getExtras() returned null, this line would throw.
		AnswerContent answerContent = (AnswerContent) getIntent().getExtras().getParcelable("answerContent");		
		// The fragment's view must already exist, since showContent reads its views through
		// getView().
		answerFragment.showContent(answerContent);
	}
}// end of class
