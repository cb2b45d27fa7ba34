/*
 * Dialog with its own themed layout holding a title, a custom content area and positive, neutral
 * and negative buttons. A button takes its text and listener from setButton, which also makes it
 * visible; each click calls the listener and then dismisses the dialog. findViewById searches the
 * themed layout, so lookups work before show. show installs that layout as the content view each
 * time it is called.
 */
package app.folder;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oup.elt.peu4e.R;

import java.util.HashMap;
import java.util.Map;

public class ThemedDialog extends Dialog {

	/**
	 * Used only to size the button map.
	 */
	public final int[] buttonIds = new int[] { BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE };
	public final View contentView;
	public final Context context;
	/**
	 * Keyed by the DialogInterface button constants.
	 */
	public Map<Integer, TextView> buttonViews;
	public TextView titleView;
	
	private class ButtonClickListener implements View.OnClickListener {
		public final OnClickListener listener;
		public final int which;
		
		public ButtonClickListener(int which, OnClickListener listener) {
			super();
			this.which = which;
			this.listener = listener;
		}
		
		@Override
		public void onClick(View v) {
			if (null != listener)
				listener.onClick(ThemedDialog.this, which);
			// The dialog is dismissed even when no listener was given.
			dismiss();
		}
	}
	
	public ThemedDialog(Context context) {
		super(context, R.style.ContainerDialogTheme);
		this.context = context;
		this.contentView = LayoutInflater.from(this.context).inflate(R.layout.dlg_themed, null);
		this.titleView = (TextView)contentView.findViewById(R.id.title);
		this.buttonViews = new HashMap<Integer, TextView>(buttonIds.length);
		this.buttonViews.put(BUTTON_POSITIVE, (TextView)this.contentView.findViewById(R.id.positive));
		this.buttonViews.put(BUTTON_NEUTRAL, (TextView)this.contentView.findViewById(R.id.neutral));
		this.buttonViews.put(BUTTON_NEGATIVE, (TextView)this.contentView.findViewById(R.id.negative));
	}
	
	public void setCustomView(View contents)
	{
		ViewGroup parent = (ViewGroup)this.contentView.findViewById(R.id.custom_view_layout);
		// Any earlier custom view is replaced.
		parent.removeAllViews();
		parent.addView(contents, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public View getButton(int which)
	{
		return buttonViews.get(which);
	}
	
	public void setButton(int which, String text, OnClickListener listener) {
		// which must be one of the three button constants, since other values find no view.
		TextView button = buttonViews.get(which);
		button.setText(text);
		button.setOnClickListener(new ButtonClickListener(which, listener));
		button.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View findViewById(int id) {
		return this.contentView.findViewById(id);
	}
	
	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}
	
	@Override
	public void show() {
		setContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.show();
	}
}
