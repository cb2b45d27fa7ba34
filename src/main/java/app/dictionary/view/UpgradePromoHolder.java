/*
 * Holder for an upgrade promo row that fills the row's icon, product name and message from the
 * current product when built. On click it opens that product through Utils.openDictionary.
 */
package app.dictionary.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.StyleProvider;
import app.util.FontManager;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public class UpgradePromoHolder implements View.OnClickListener {

	public final WordListAdapter owner;
	public final Button buyButton;
	public final View root;

	public UpgradePromoHolder(WordListAdapter owner, Button buyButton, View root) {
		super();
		this.owner = owner;
		this.buyButton = buyButton;
		this.root = root;
		// Tagging the button with this holder lets code that holds only the button reach the owner
		// adapter.
		buyButton.setTag(this);
		ImageView icon = (ImageView) root.findViewById(R.id.icon);
		icon.setImageResource(LaunchApplication.getCurrentProduct().resolveIconResId(owner.activity.getResources(), owner.activity.getPackageName()));
		((TextView)root.findViewById(R.id.name)).setText(LaunchApplication.getCurrentProduct().getSummaryWithSeparator("<br/>", true));
		// The typeface is applied before the text is set; both target the same message view,
		// looked up twice.
		StyleProvider.FontApplier.applyTypeface((TextView)root.findViewById(R.id.message), FontManager.getDefaultTypeface(owner.activity));
		((TextView)root.findViewById(R.id.message)).setText(R.string.demo_fts_buy_more_results);
    }

	@Override
	public void onClick(View view) {
		Utils.openDictionary(owner.activity, LaunchApplication.getCurrentProduct());
	}

}
