/*
 * A LinearLayout with an extra half-selected drawable state, so selectors in its background and
 * children can style a partial selection. setHalfSelection stores the flag and refreshes the
 * drawable state only when the value changes. onCreateDrawableState then appends
 * STATE_HALF_SELECTION while the flag is set.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.dictionary.view.SelectionHelper;

public class HalfSelectionAwareLinearLayout extends LinearLayout implements SelectionHelper.HalfSelectable {

    public boolean halfSelected;

    public HalfSelectionAwareLinearLayout(Context context) {
        super(context);
    }

    public HalfSelectionAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isHalfSelected() {
        return halfSelected;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (isHalfSelected()) {
            // One extra slot is reserved so mergeDrawableStates has room for the added state.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, SelectionHelper.HalfSelectable.STATE_HALF_SELECTION);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override
    public void setHalfSelection(boolean isSelected) {
        if (halfSelected != isSelected) {
            halfSelected = isSelected;
            refreshDrawableState();
        }
    }

}
