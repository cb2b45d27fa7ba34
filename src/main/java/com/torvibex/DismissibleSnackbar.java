/*
 * Shows a snackbar inside a full-screen transparent activity that is started through the base
 * class's launch. show stores the listener for the id and adds optional action text before
 * launching. onCreate then builds a FrameLayout root and makes the snackbar from the message and
 * duration the base class has read. Showing the snackbar is posted 100 ms later.
 */
package com.torvibex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.core.ShowSnackbarTask;
import app.core.SnackbarClickListener;
import app.core.SnackbarDismissCallback;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.widget.Snackbar;

import java.io.Serializable;

public class DismissibleSnackbar
extends DismissibleActivityBase {
	public Snackbar snackbar;

	/**
	 * The id must come from allocateId, or setListener throws before anything is launched.
	 */
	public static void show(Context act,
	                        int id,
	                        String text,
	                        String action,
	                        Serializable context,
	                        ToastClickListener listener) {
		Intent intent = new Intent(act, DismissibleSnackbar.class);
		// A null or empty action adds no extra, so the snackbar gets no action button.
		if (!TextUtils.isEmpty(action)) {
			intent.putExtra("EXTRA_ACTION", action);
		}

		DismissibleActivityBase.setListener(id, listener);
		DismissibleActivityBase.launch(act, intent, id, text, context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the id is unknown, the base class has already restarted the app and finished, so no
		// UI is built.
		if (!DismissibleActivityBase.toastStates.containsKey(toastId)) {
			return;
		}
		Intent intent = getIntent();

		FrameLayout rootView = new FrameLayout(this);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootView.setBackgroundResource(android.R.color.transparent);
		rootView.setOnClickListener(new SnackbarClickListener(this));
		setContentView(rootView);

		final Snackbar snackbar = Snackbar.make(rootView, message, duration);
		snackbar.dismissCallback = new SnackbarDismissCallback(this);
		this.snackbar = snackbar;
		if (intent.hasExtra("EXTRA_ACTION")) {
			snackbar.setActionTextColor(BrandSpecs.getInstance().getHighlightColor(getResources()));
			// This activity is the action's click handler, so a tap on the action reaches the
			// onClick below.
			snackbar.setAction(intent.getStringExtra("EXTRA_ACTION"), this);
		}

		rootView.postDelayed(new ShowSnackbarTask(this), 100);
	}

	@Override
	public void onClick(View v) {
		// This override replaces the base onClick: an action tap only drops the reference, and
		// neither finishes the activity nor calls the listener.
		snackbar = null;
	}
}
