/*
 * Holds the views of one list row, found once by id so that adapters can bind data without
 * repeated lookups, and styles its text views. The constructor finds six text views, stores them
 * in textViews and gives each a typeface. applyTextSizes later sizes those views from the
 * font-scale preference. setClickAction wires the sound view to an ItemClickListener2 unless
 * displayMode is -1.
 */
package app.dictionary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oup.elt.peu4e.R;
import com.evrivo.core.WordItem;

import app.catalog.StyleProvider;
import app.util.FontManager;
import app.util.ResourceUtils;
import app.dictionary.ItemActionListener;
import app.dictionary.PreferencesStore;

public class ItemViewHolder {
	/**
	 * Only -1 is tested here; it stops setClickAction from wiring the sound view.
	 */
	public int displayMode;
	public TextView pathView;
	public TextView textView;
	public TextView text1View;
	public TextView text2View;
	public TextView text3View;
	public TextView folderNameView;
	public View soundView;
	public ImageView leftIcon;
	public ImageView rightIcon;
	public ImageView topIcon;
	public ImageView logoView;
	public ImageView secondaryLogoView;
	public ImageView lockIcon;
	public LinearLayout parentLayout;
	/**
	 * An entry may be null when the row layout lacks that id, so every loop over the array skips
	 * nulls.
	 */
	public TextView[] textViews;
	
	public void applyTextSizes() {
	    for (TextView v: textViews) {
	        // The main text and the folder name use the scale as it is, the path view is 6 smaller
	        // and the other text views are 3 smaller; for example, a scale of 18 gives 18, 12 and
	        // 15.
	        if (null != v)
                v.setTextSize(v == textView || v == folderNameView ? PreferencesStore.fontScale : PreferencesStore.fontScale - (v == pathView ? 6 : 3));
	    }
	}
	
	public ItemViewHolder() {}
	
	public ItemViewHolder(Context context, View itemView)
	{
		// Each assignment sets the field and fills the array slot at once, so the fields and the
		// array always refer to the same views.
		this.textViews = new TextView[] {
		        pathView = (TextView)itemView.findViewById(R.id.path),
				textView = (TextView)itemView.findViewById(R.id.text),
				text1View = (TextView)itemView.findViewById(R.id.text1),
				text2View = (TextView)itemView.findViewById(R.id.text2),
				text3View = (TextView)itemView.findViewById(R.id.text3),
				folderNameView = (TextView)itemView.findViewById(R.id.folder_name),
		};
        for (TextView v: textViews)
            if (null != v)
                applyTypeface(context, v);
		
		soundView = itemView.findViewById(R.id.sound);
		leftIcon = (ImageView)itemView.findViewById(R.id.icon_left);
		rightIcon = (ImageView)itemView.findViewById(R.id.icon_right);
		// These ids are resolved by name at run time, unlike the compiled R ids used above.
		topIcon = (ImageView)itemView.findViewById(ResourceUtils.getViewId("icon_top"));
		logoView = (ImageView)itemView.findViewById(ResourceUtils.getViewId("logo"));
		secondaryLogoView = (ImageView)itemView.findViewById(ResourceUtils.getViewId("logo_secondary"));
		lockIcon = (ImageView)itemView.findViewById(ResourceUtils.getViewId("lock"));
		parentLayout = (LinearLayout)itemView.findViewById(R.id.parent);
	}
	
	public static void applyTypeface(Context context, TextView textView)
    {
        // A configured WORD_ITEM style replaces the font logic below entirely.
        if (StyleProvider.hasKey(StyleProvider.StringKey.WORD_ITEM))
            StyleProvider.setText(StyleProvider.StringKey.WORD_ITEM, textView);
        else
        {
            Typeface typeface;
            int style;
            if (null != (typeface = textView.getTypeface()))
                style = typeface.getStyle();
            else
                style = Typeface.NORMAL;
            // The view's current bold and italic flags are kept and only the app font of matching
            // weight and slant is swapped in; a view with no typeface counts as NORMAL.
            boolean bold = (style == Typeface.BOLD) || (style == Typeface.BOLD_ITALIC);
            boolean italic = (style == Typeface.ITALIC) || (style == Typeface.BOLD_ITALIC);
            typeface = FontManager.getTypeface(context, bold, italic);
            StyleProvider.FontApplier.applyTypeface(textView, typeface, style);
        }
    }
	
	public void setClickAction(ItemActionListener callback, WordItem item)
	{
		if (-1 == displayMode)
			return;
		// The sound view is kept unfocusable so that it does not take focus away from the row that
		// contains it.
		soundView.setFocusable(false);
		soundView.setOnClickListener(new ItemClickListener2(this, item, callback));
	}
}
