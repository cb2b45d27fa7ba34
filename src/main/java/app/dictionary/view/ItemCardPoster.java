/*
 * Runnable that fills a placeholder layout from createLoadingView once its delay passes. It pads
 * and colors the parent and adds a square card holding a centered icon. It then builds an
 * ItemViewHolder over the parent and lets the adapter bind the item into it.
 */
package app.dictionary.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.evrivo.core.WordItem;
import com.evrivo.widget.FitWidthSquareCardViewLayout;

public class ItemCardPoster implements Runnable {

	public ItemCardPoster(BaseWordAdapter adapter, Context context, ViewGroup parent, WordItem wordItem, final int position) {
		this.adapter = adapter;
		this.context = context;
		this.parent = parent;
		item = wordItem;
		this.position = position;
	}

	public final BaseWordAdapter adapter;
	public final Context context;
	public final ViewGroup parent;
	public final WordItem item;
	public final int position;

	public void run() {

		FrameLayout container = new FitWidthSquareCardViewLayout(context);

		ImageView icon = new ImageView(context);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		FrameLayout.LayoutParams iconParams = new CenteredLayoutParams(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Padding comes from a dimension resource looked up by name at run time.
		int padding = context.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("inside_category_pad"));
		parent.setPadding(padding, padding, padding, padding);
		parent.setBackgroundResource(R.color.empty_space_fill_color);
		parent.setId(R.id.parent);
		icon.setId(R.id.icon_left);

		container.addView(icon, iconParams);
		parent.addView(container, layoutParams);

		// The holder is created only after the views are attached; for a null item binding is
		// skipped, leaving an empty card.
		ItemViewHolder holder = new ItemViewHolder(adapter.activity, parent);
		if (item != null) {
			adapter.bindView(position, holder, item);
		}
	}
}
