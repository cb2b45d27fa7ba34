/*
 * Click listener whose onClick body is empty, so clicks trigger nothing.
 */
package app.dictionary.ui;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
	public EmptyClickListener(WordsFragment f) {
	}

	@Override
	public void onClick(View v) {
	}
}
