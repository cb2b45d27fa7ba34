/*
 * Entry screen of the restore-purchases FAQ: it picks a one- or two-pane layout, titles the action
 * bar and asks the questions fragment to show the first answer. When an answer screen started with
 * request 3210 returns 3344, it sets the same code and closes, passing the result to its own
 * caller.
 */
package com.torvibex.container.restorepurchasesfaq;

import android.content.Intent;
import android.os.Bundle;

import app.catalog.AppMode;
import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

public class RestorePurchasesFAQActivity extends RPFAQBaseActivity {	
	
	// request code of the answer activity
	private final static int ANSWER_ACTIVITY = 3210;
	
	public RestorePurchasesFAQQuestionsFragment questionsFragment;
	
	public RestorePurchasesFAQActivity() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppUtils.twelveWordsMode? R.layout.mrestore_purchases_faq_activity_tablet:R.layout.mrestore_purchases_faq_activity);
		AppUtils.applyPanelWeights(this, AppUtils.twelveWordsMode? R.dimen.left_right_spacer_weight_twopanes: R.dimen.left_right_spacer_weight_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
		
		BrandSpecs.getInstance().attach(this);
		getSupportActionBar().setTitle(
		    getString(AppMode.Holder.INSTANCE.pick(R.string.restore_purchase_faq_title, R.string.restore_purchase_faq_title_standalone), 
		        Utils.getRestorePurchasesLabel(this))
		);
		
		questionsFragment = (RestorePurchasesFAQQuestionsFragment) getSupportFragmentManager()
								.findFragmentById(R.id.faq_questions_fragment);
		// showAnswer(0, false) fills the answer pane in the two-pane layout; in one pane it opens
		// the answer screen only when there is a single question, finishing this activity, and
		// otherwise leaves the list shown.
		questionsFragment.setSelection(0);
		questionsFragment.showAnswer(0, false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == ANSWER_ACTIVITY && resultCode == 3344) {
			setResult(3344);
			finish();
		}
	}
}// end of class RestorePurchasesFAQActivity
