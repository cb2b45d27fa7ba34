/*
 * Shows a list of the catalog's language products split into two headed sections, and marks the
 * entry whose target language matches the stored localization code. onCreate sorts each catalog
 * product, except the current dictionary version, into an owned list or a not-owned list.
 * createContentView then feeds both lists to the adapter as sections and checks the matching row.
 * The adapter stores header rows and product rows in one flat list and uses a set of header
 * positions to tell them apart.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.dialog.ContainerDialog;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.util.ResourceUtils;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class LanguageDialog extends ContainerDialog {
	/**
	 * One row of the list: product rows carry a product and its summary label, while section
	 * header rows carry only a label and leave product null.
	 */
	class LanguageItem implements Comparable {

		public Product2 product;
		public String label;

		@Override
		public int compareTo(Object arg0) {
			LanguageItem another = (LanguageItem) arg0;
			// Orders items by ascending product rank, e.g. rank 2 before rank 5; only items with a
			// product can be compared, since header items have none.
			return (this.product.rank - another.product.rank);
		}
	}

	/**
	 * Filled in onCreate, before createContentView reads them to build the sections; fullItems
	 * holds owned products and demoItems holds products not owned.
	 */
	public ArrayList<LanguageItem> fullItems;
	public ArrayList<LanguageItem> demoItems;

	class LanguageAdapter extends BaseAdapter {

		class ViewHolder {
			public TextView textView;
		}

		public final Context context;
		public final ArrayList<LanguageItem> items = new ArrayList<LanguageItem>();
		public final LayoutInflater inflater;
		/**
		 * Indexes into items that hold section headers; isEnabled, getItemViewType and getView all
		 * check this set to treat those rows differently.
		 */
		public final TreeSet<Integer> headerPositions = new TreeSet<Integer>();

		public LanguageAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Appends a header item followed by the given items, and records the header's index. With
		 * 3 full and 2 demo items, headers land at 0 and 4 and the count is 7. An empty list adds
		 * nothing, not even its header, so an empty demo list leaves a single section.
		 */
		public void addSection(String section, List<LanguageItem> pLanguages) {
			if (!pLanguages.isEmpty()) {
				LanguageItem item = new LanguageItem();
				item.label = section;
				items.add(item);
				headerPositions.add(items.size() - 1);
				items.addAll(pLanguages);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows are not selectable or clickable; only product rows respond.
			return !headerPositions.contains(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 is a header and type 0 is a product row, so the list only hands back a
			// recycled view of the same kind; getViewTypeCount must stay at 2 to match.
			return headerPositions.contains(position) ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			boolean isHeader = headerPositions.contains(position);
			// A new view is built only when there is nothing to recycle; a recycled view already
			// carries its ViewHolder in its tag, because its type matches this position.
			if (convertView == null) {
				switch (isHeader ? 1 : 0) {
				case 1:
					TextView header = new TextView(context);
					header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
					header.setPadding(AppUtils.dpToPx(16), AppUtils.dpToPx(5),
							AppUtils.dpToPx(16), AppUtils.dpToPx(5));
					header.setTextColor(Color.GRAY);
					convertView = header;
					holder = new ViewHolder();
					holder.textView = (TextView) convertView;
					convertView.setTag(holder);
					break;

				default:
					convertView = inflater.inflate(R.layout.lang_dialog, null);
					holder = new ViewHolder();
					holder.textView = (TextView) convertView
							.findViewById(R.id.tv_lang_dialog);
					convertView.setTag(holder);
					ImageView flagImage = (ImageView) convertView
							.findViewById(R.id.iv_lang_dialog);
					break;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Header and product rows both show the item's label; for products this is the summary
			// built in onCreate.
			holder.textView.setText(items.get(position).label);
			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		fullItems = new ArrayList<LanguageItem>();
		demoItems = new ArrayList<LanguageItem>();
		// The current dictionary version is compared by reference and left out of both lists, so
		// it never appears as a choice.
		for (Product2 product : Catalog.getInstance().getProducts()) {
			if (product == BrandSpecs.getInstance()
					.getCurrentDictionaryVersion()) {
				continue;
			}
			LanguageItem item = new LanguageItem();
			item.product = product;
			item.label = product.getSummaryWithSeparator(" ", false);
			List<LanguageItem> dest;
			if (product.isOwned()) {
				dest = fullItems;
			} else {
				dest = demoItems;
			}
			if (product.langTo.equals(Language.Arabic.code)) {
				int sdkInt = Build.VERSION.SDK_INT;
			}
			dest.add(item);
		}

		// The lists are filled before super.onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView view = new ListView(getActivity());
		view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		LanguageAdapter adapter = new LanguageAdapter(getActivity());
		String sectionFull = ResourceUtils
				.getStringByName("select_language_full");
		String sectionDemo = ResourceUtils
				.getStringByName("select_language_demo");
		adapter.addSection(sectionFull, fullItems);
		adapter.addSection(sectionDemo, demoItems);
		view.setAdapter(adapter);

		// Scans the flat list for the first product whose target language id equals the stored
		// localization code; header rows are skipped because their product is null. If nothing
		// matches, no row is checked.
		long currentLang = PreferencesStore.localizationCode;
		int selected = -1;
		for (int i = 0; i < adapter.items.size(); ++i) {
			Product2 item = adapter.items.get(i).product;
			if ((item != null)
					&& (Language.fromCode(item.langTo).id == currentLang)) {
				selected = i;
				break;
			}
		}
		if (selected != -1) {
			view.setItemChecked(selected, true);
		}
		// Row clicks are handled by WordItemClickListener, which receives both this dialog and the
		// adapter.
		view.setOnItemClickListener(new WordItemClickListener(this, adapter));
		// here we disable separators
		view.setDivider(null);
		view.setDividerHeight(0);

		// The list view itself does not take focus, in touch mode or otherwise.
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_dialog_btn_negative) {
			closeDialog(false);
		}
		super.onClick(v);
	}
}
