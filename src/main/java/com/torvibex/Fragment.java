/*
 * Fragment whose view is always a new, empty FrameLayout built from the inflater's context.
 */
package com.torvibex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Fragment
extends androidx.fragment.app.Fragment {
	@Override
	public ViewGroup onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
