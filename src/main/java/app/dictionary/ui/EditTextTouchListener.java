/*
 * Moves the search input's caret to the touched character while the pen reader is visible, and
 * consumes the touch. Once the pen reader is hidden, the listener removes itself from the search
 * input and lets the touch pass on.
 */
package app.dictionary.ui;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextTouchListener implements View.OnTouchListener {

	public final WordsFragment owner;


	public EditTextTouchListener(WordsFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!owner.isPenReaderVisible()) {
			owner.searchInput.setOnTouchListener(null);
			return false;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Layout layout = ((EditText) view).getLayout();
				float x = event.getX() + owner.searchInput.getScrollX();
				int offset = layout.getOffsetForHorizontal(0, x);

				// An offset of 0 leaves the selection unchanged. Inside the line the caret goes
				// one before the reported offset, so offset 3 selects 2.
				if (offset > 0)
				{
					if (x > layout.getLineMax(0))
					{
						owner.searchInput.setSelection(offset); // past the end of the line, keep the offset as is
					} else {
						owner.searchInput.setSelection(offset - 1);
					}
				}
			}
		}
		return true;
	}
}
