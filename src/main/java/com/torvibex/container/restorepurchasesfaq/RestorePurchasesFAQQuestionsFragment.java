/*
 * Builds the FAQ question list and the matching answers each time its view is created, then
 * decides where an answer is shown. The two lists are parallel: the question at list position i
 * belongs to the answer at index i, which is how a tapped row or the activity's showAnswer(0,
 * false) finds its entry. An answer fragment that is in the layout is filled directly. Otherwise a
 * list tap, or a list with only one question, starts the answer activity with request code 3210.
 */
package com.torvibex.container.restorepurchasesfaq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.catalog.AppMode;
import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.List;

public class RestorePurchasesFAQQuestionsFragment extends ListFragment {
    public List<String> questions;
    public List<AnswerContent> answers;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Capacity 3 matches the most entries added below; both lists are replaced, not appended
        // to, on each view creation.
        questions = new ArrayList<String>(3);
        answers = new ArrayList<AnswerContent>(3);
        
        Resources resources = getResources();
        // Subject and device info are URL-encoded before they are formatted into the answer
        // strings, while the support text goes in unencoded.
        String subject = Uri.encode(AppUtils.buildMailSubject((Context) getActivity(), (Product2) null));
        String deviceInfo = Uri.encode(AppUtils.buildDeviceInfo(getActivity()));
        String supportAddress = Catalog.getInstance().getSupportText();

        String question = resources.getString(
        		AppMode.Holder.INSTANCE.pick(R.string.restore_purchase_inapp_title, R.string.restore_purchase_inapp_title_standalone));
        questions.add(
        		question
        		);
        // The in-app answer is always first, with kind 16, so position 0 always exists for the
        // activity's initial showAnswer call.
        answers.add(
        		AnswerContent.create(
        				question,
        				resources.getString(
                        		AppMode.Holder.INSTANCE.pick(R.string.restore_purchase_inapp_body, R.string.restore_purchase_inapp_body_standalone),
                				supportAddress, subject, deviceInfo),
                				(byte) 16
                		)
        		);
        
        // Only brands with non-empty titles get the standalone entry, kind 32, which the answer
        // fragment treats as the accounts-permission case.
        if(BrandSpecs.getInstance().hasNonEmptyTitles()) {
        	question = resources.getString(R.string.restore_purchase_standalone_title);
	        questions.add(
	        		question
	        		);
	        answers.add(
	        		AnswerContent.create(
		        question,
		        		resources.getString(
                        		R.string.restore_purchase_standalone_body,
                				supportAddress, subject, deviceInfo),
                				(byte) 32
                				)
	        		);
        }
        if(BrandSpecs.getInstance().hasRegCodeEntry()) {
        	question = resources.getString(R.string.restore_purchase_regcode_title);
	        questions.add(
	        		question
	        		);
	        String enterSerial = resources.getString(R.string.enter_serial);
	        // The regcode body takes the enter-serial label as its first format argument, followed
	        // by the same three values as the other bodies.
	        answers.add(
	        		AnswerContent.create(
	        		question,
	        		resources.getString(
	        		R.string.restore_purchase_regcode_body,
	        		enterSerial, supportAddress, subject, deviceInfo),
					(byte) 48)
	        );
        }
        
        // Each row inflates the item layout and puts the question text in its R.id.question view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (
        		getActivity(),
        		R.layout.mrestore_purchases_faq_questions_item,
        		R.id.question,
        		questions
        );
        setListAdapter(adapter);
        
        if(BrandSpecs.getInstance().getLayoutHelper() != null) {
			BrandSpecs.getInstance().getLayoutHelper().applyScrollPadding(false, questionListView());
		}
    }
    
    public ListView questionListView() {
    	return (ListView) getView().findViewById(android.R.id.list);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
    		Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.mrestore_purchases_faq_questions_view, parent);
    }
    
    public void showAnswer(final int position, boolean isListClick) {
    	// Throws IndexOutOfBoundsException if position is outside answers, for example 2 when only
    	// two entries were added.
    	AnswerContent answerContent = answers.get(position);
    	
    	RestorePurchasesFAQAnswerFragment answerFragment = (RestorePurchasesFAQAnswerFragment) 
    			getFragmentManager().findFragmentById(R.id.faq_answer_fragment);
    	
    	// With a single question, or after a list click, the answer
    	// is shown in a new activity
    	boolean single_question = (questions.size() == 1);
    	
    	if(answerFragment != null && answerFragment.isInLayout()) {
    		// Just use the existing one
    		answerFragment.showContent(answerContent);
    	} else if(isListClick || single_question) {
    		// Open a new window in this context
    		Intent intent = new Intent(getActivity().getApplicationContext(), RestorePurchasesFAQAnswerActivity.class);
    		intent.putExtra("answerContent", answerContent);

    		// With a single question this activity closes instead of
    		// staying in the back stack
    		if(single_question) {
    			Activity activity = getActivity();
    			if(activity != null) {
    				// The "gmob" extra is carried over so that back and Up on the answer screen
    				// still lead to dictionary management.
    				if(activity.getIntent().hasExtra("gmob")) {
    					intent.putExtra("gmob", true);
    				}
    				activity.finish();
    			}
    		}
    		// Started from the activity, so that its onActivityResult gets
    		// the result for request code 3210
    		getActivity().startActivityForResult(intent, 3210);
    	}
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	showAnswer(position, true);
    }

}//end
