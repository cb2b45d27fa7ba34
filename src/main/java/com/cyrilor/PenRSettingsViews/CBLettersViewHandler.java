/*
 * Shows the character set of one language as a tappable picker, either a table of letter cells or
 * a plain list, depending on the language. createLayout must run first: it creates rootLayout,
 * fetches the charset through the native call and builds the first grid. updateFilter later swaps
 * that grid for one rebuilt from the filter text. All three share the charset, charsetSize,
 * contentView and rootLayout fields and the layout numbers computed from displayMetrics, which the
 * caller must set beforehand. The letter cells, filter field and listeners get this handler so
 * they can reach that shared state.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrilor.PenNative.LanguageParametersBase;
import com.cyrilor.PenNative.NativeFunctionsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CBLettersViewHandler {
	
// members
	public boolean	useListMode;
	/**
	 * Each entry is a View[] of columnCount cells for one table row, filled by buildCharGrid in
	 * table mode.
	 */
	public List	rowViews;
	public int				minColumns;
	public int				padding;
	public int				rowCount;
	public int	columnCount;
	public int	rowHeight;
	public int				cellMinWidth;
	public DisplayMetrics		displayMetrics;
	public LinearLayout	rootLayout = null;
	public View			contentView = null;
	public int	currentLang;
	public char			selectedChar;
	public String filterText;
	public int	charsetSize;
	public char[]		charset;
	public int				selectedIndex;
	/**
	 * Set by updateFilter to the language it was called with; starts as -1.
	 */
	public int	pendingIndex;
	public int				touchIndex;
	public int	titleRes;
	public int	cursorRes;
	public int	bufferRes;
	public Typeface	typeface;
	public Context context;
	public Handler handler;
	public Class<?> clickTargetClass;
	public View.OnTouchListener touchListener;
	
	/**
	 * Creates the result handler and touch listener once, so every grid built later shares the
	 * same touchListener.
	 */
	public CBLettersViewHandler (Context newContext) {

		useListMode = true;
		minColumns = 2;
		padding	= 10;
		rowCount = 0;
		columnCount = 4;
		rowHeight = 120;
		cellMinWidth = 40;
		rootLayout = null;
		contentView = null;
		currentLang	= 4;
		charsetSize = 0;
		pendingIndex = -1;
		selectedChar = 0;
		filterText = "";
		selectedIndex = 0;
		touchIndex = 0;
		
		handler = new LettersResultHandler(this);
		touchListener = new LettersTouchListener(this);
		new LettersCallback(this);
		context = newContext;
	}

	/**
	 * Static entry that forwards to the private instance builder, so code holding only a handler
	 * reference can build a grid.
	 */
	public static View buildCharGrid(CBLettersViewHandler handler, int lang, char[] charset, int charsetSize) {
		return handler.buildCharGrid(lang, charset, charsetSize);
	}

	private View buildCharGrid(int lang, char[] charset, int charsetSize) {
		
		currentLang = lang;
		// The language code decides between list mode (a ListView) and table mode (a TableLayout
		// grid), and the result is kept in useListMode.
		useListMode = LanguageParametersBase.a((char) currentLang);
		
		if(!useListMode) {
			ScrollView scrollView = new ScrollView(context);

			TableLayout grid = new TableLayout(context);
			grid.setPadding(padding, 5, padding, 5);
			TableRow tr;
			TableLayout.LayoutParams params;
			TableRow.LayoutParams lp;
			TextView t;

			// Ceiling division: 10 chars in 4 columns gives 10/4 = 2, and 8 < 10 adds a row, so 3
			// rows.
			rowCount = charsetSize / columnCount;			
			if (columnCount * rowCount < charsetSize)
				rowCount++;
			rowViews = new ArrayList(rowCount);
			
			for (int row = 0; row < rowCount; row++) {
				tr = new TableRow(context);
				params = new TableLayout.LayoutParams();
				params.weight = 0;
				tr.setLayoutParams(params);
				tr.setMinimumHeight(rowHeight);
				View[] views	= new View [columnCount];
				rowViews.add(views);

				for (int col = 0; col < columnCount; col++) {
					lp = new TableRow.LayoutParams();
					t = null;
					int ndx	= row * columnCount + col;

					// Slots past the end of the charset get blank invisible cells, so the last row
					// keeps the same column widths as the others.
					if (ndx < charsetSize) {
						String symbol =	String.valueOf(charset[ndx]);
						t = new LetterCell(this, context, symbol.charAt(0), lang, true);
			        	t.setText(symbol);
					}
					else {
			        	t = new LetterCell(this, context);
			        	t.setText("");
			        	t.setVisibility(View.INVISIBLE);
					}
					
					views[col]	= t;

					lp.weight	= 0;
					lp.width	= TableRow.LayoutParams.FILL_PARENT;
					lp.height	= TableRow.LayoutParams.FILL_PARENT;
		            t.setLayoutParams(lp);
		            t.setGravity(android.view.Gravity.CENTER);
		            t.setBackgroundColor(Color.WHITE);
		            t.setMinimumWidth(cellMinWidth);
		            
		            tr.addView(t);
				}
				
				grid.addView(tr);
			}
			// One touch listener on the whole table, not one per cell, handles presses on the
			// letters.
			grid.setOnTouchListener(touchListener);
			
			scrollView.addView(grid);
			return scrollView;
		}
		else {
			// List mode uses one "NAME" key per row, shown in the platform text1 view.
			String[] ks = {"NAME"};
			int[] vs = { android.R.id.text1 };
			ArrayList items = new ArrayList();
			SimpleAdapter adapter = new SimpleAdapter(context, items, android.R.layout.simple_list_item_1, ks, vs);
			Map map;
			ListView d = new ListView(context);
			
			int i = 0;
			for (i = 0; i < charsetSize; i++) {
				map = new HashMap();
				map.put("NAME", (new StringBuilder()).append(charset[i]).toString());
				items.add(map);
			}
			adapter.notifyDataSetChanged();
			
			d.setOnItemClickListener(new SymbolGridClickListener(this,charset, lang));
			d.setAdapter(adapter);
			return d;
		}
	}
	
	/**
	 * Rebuilds the grid for lang using only the characters in filter. It needs rootLayout, and so
	 * a prior createLayout call. It returns rootLayout even when nothing is rebuilt.
	 */
	public final View updateFilter(int lang, String filter) {
		pendingIndex = lang;	
		filterText = filter;		
		// The first native call with a null buffer returns the count, which sizes the array. The
		// second call fills it and may update the count.
		charsetSize = NativeFunctionsHolder.crGetCharset(0x01,lang,null);
		charset = new char[charsetSize];		
		charsetSize = NativeFunctionsHolder.crGetCharset(0x01,lang,charset);
		// For these two language codes the view is left as createLayout built it.
		if(lang != 1 && lang != 41)
		{
			View grid;
			if(filterText.length() > 0)
			{
				// Keeps each charset char whose lowercase form occurs anywhere in the filter, up
				// to 256. With filter "ab" and charset A, B, C, the kept set is A, B.
				char tset[] = new char[256];
				int tsetSize = 0;
				String dummy;
				for(int i = 0; i < charsetSize; i++)
				{
					dummy = ""+charset[i];
					dummy = dummy.toLowerCase();
					if(filterText.contains(dummy))
					{
						tset[tsetSize] = charset[i];
						tsetSize++;
						if(tsetSize >= 256)
							break;
					}
				}
				
				// A filter that matches nothing shows the whole charset instead of an empty grid.
				if(tsetSize > 0)
					grid = buildCharGrid(lang, tset, tsetSize);
				else
					grid = buildCharGrid(lang, charset, charsetSize);			
			}
			else
				grid = buildCharGrid(lang, charset, charsetSize);
			// The old grid is removed before the new one is added, so rootLayout holds one grid at
			// a time.
			rootLayout.removeView(contentView);
			contentView = grid;
			rootLayout.addView(contentView);
		}
		return rootLayout;
	}
	
	/**
	 * Builds rootLayout for lang. Languages 1 and 41 get a list labelled from resource arrays, and
	 * all others get a grid sized to the screen plus a filter field.
	 */
	public final View createLayout(int lang) {
		int i;
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		charsetSize = NativeFunctionsHolder.crGetCharset(0x01,lang,null);
		charset = new char[charsetSize];
		
		charsetSize = NativeFunctionsHolder.crGetCharset(0x01,lang,charset);
		char selChar;
		if(lang == 1 || lang == 41)
		{
			// names and values are read as parallel arrays: a char equal to values[k] is shown as
			// names[k].
			String[] names = context.getResources().getStringArray(0);
			int values[] = context.getResources().getIntArray(0);
			int valuesSize = values.length;
			
			String[] strings = { "NAME" };
			int[] ids = { android.R.id.text1 };
			Map map;
			ArrayList res = new ArrayList();
			SimpleAdapter adapter = new SimpleAdapter(context, res, android.R.layout.simple_list_item_1, strings, ids);
			ListView d = new ListView(context);

			String symbol;
			boolean found;
			int k;
			// Holds the char code for each list position and is handed to the click listener, so
			// row i maps back to custcharset[i].
			char[] custcharset = new char[charsetSize];
			for( i=0; i<charsetSize; i++) 
			{
				selChar = charset[i];
				symbol = "";
				map = new HashMap();
				found = false;
				
				for(k=0; k<valuesSize; k++) 
				{
					if(values[k] == selChar) 
					{
						symbol = names[k];
						found = true;
						custcharset[i] = (char)values[k];
						break;
					}
				}
				
				// A char with no match in values is shown as itself.
				if(!found)
				{
					symbol =""+charset[i];
					custcharset[i] = (char)charset[i];
				}
				
				map.put("NAME", symbol);
				res.add(map);
			}
			adapter.notifyDataSetChanged();
			d.setOnItemClickListener(new LetterGridClickListener(this,custcharset,lang));
			
			d.setAdapter(adapter);
			rootLayout.addView(d);
		}
		else
		{
			// displayMetrics is read without a null check, so the caller must assign it before
			// this call.
			DisplayMetrics dm = displayMetrics;
			int w = dm.widthPixels;
			int h = dm.heightPixels;
	
			if(w <= h)
				columnCount	= 4;
			else
				columnCount	= 6;
			
			// Fits the columns to the screen width: at w = 480 in portrait, (480 - 10 - 2*5) / 4 =
			// 115 px. rowHeight copies it, so the cells are square.
			cellMinWidth = (w - 5 - 5 - (columnCount + 1) * 2) / columnCount;
			rowHeight = cellMinWidth;
			TextView label = new TextView(context);
			label.setTextSize(18);
			label.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			
			
			label.setText(titleRes);
			// The filter field gets this handler and starts with the current filterText, so a
			// rebuilt layout keeps the typed filter.
			EditText filterView = new LetterFilterEditText(this,context);			
			filterView.setId(11);
			filterView.setText(filterText);
			filterView.setTypeface(typeface);

			// A grid left in contentView by an earlier call is reused rather than rebuilt.
			if(contentView == null) {
				View grid;
				if(filterText.length() > 0)
				{
					char tset[] = new char[256];
					int tsetSize = 0;
					String dummy;
					for(i = 0; i < charsetSize; i++)
					{
						dummy = ""+charset[i];
						dummy = dummy.toLowerCase();
						if(filterText.contains(dummy))
						{
							tset[tsetSize] = charset[i];
							tsetSize++;
							if(tsetSize >= 256)
								break;
						}
					}
					
					if(tsetSize > 0)
						grid = buildCharGrid(lang, tset, tsetSize);
					else
						grid = buildCharGrid(lang, charset, charsetSize);			
				}
				else
					grid = buildCharGrid(lang, charset, charsetSize);
				contentView = grid;
			}
			rootLayout.addView(contentView);
		}

		return rootLayout;
	}
	
	/**
	 * Returns the filter text last passed to updateFilter, or the empty string from the
	 * constructor.
	 */
	public final String getFilterString()
	{
		return filterText;
	}
	
}
