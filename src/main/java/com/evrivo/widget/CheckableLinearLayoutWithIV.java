/*
 * A row layout that implements Checkable and shows its checked state as a radio on or off image in
 * the child ImageView with id iv_lang_dialog. The icon is looked up once inflation finishes, so
 * setChecked must not run before onFinishInflate.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oup.elt.peu4e.R;

public class CheckableLinearLayoutWithIV  extends LinearLayout implements Checkable {

    public boolean checked = false;
    public ImageView iconView;

    public CheckableLinearLayoutWithIV(Context context) {
        super(context);
    }

    public CheckableLinearLayoutWithIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView)findViewById(R.id.iv_lang_dialog);
    }

    /*** Checkable ***/

    /**
     * {@inheritDoc}
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * {@inheritDoc}
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        // Only a visible icon is redrawn; a hidden icon keeps its old image while the flag
        // changes, until the next setChecked after it becomes visible.
        if (iconView.getVisibility() == View.VISIBLE) {
            iconView.setImageResource(checked ? R.drawable.evrivo_radio_on_default : R.drawable.evrivo_radio_off_default);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void toggle() {
        setChecked(!checked);
    }

}
