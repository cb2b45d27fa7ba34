/*
 * Turns an array of display strings into a single-column ListView. A click listener that gets both
 * the Keys and the Ids arrays reports the chosen row.
 */
package com.cyrilor.PenRSettingsViews;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CBSelectLangViewHandler {

//-- Fields
	public ArrayList items;
	public Class<?> targetClass;
	public Context context;
	

//-- Constructors
	public CBSelectLangViewHandler (Context newContext) {
		super();
		
		items = new ArrayList();
		targetClass = null;
		context	= newContext;
	}

	/**
	 * Each key becomes one "key" entry in items. Rows are appended to the shared items list, which
	 * this method never clears, so a second call lists the earlier keys again. multiselect_mode is
	 * not read.
	 */
	public final View createListView (String[] Keys, String[] Ids, boolean multiselect_mode) {
		ListView list = new ListView (context);

		SimpleAdapter adapter = new SimpleAdapter (context,	items, android.R.layout.simple_list_item_1,
			new String[] { "key" }, new int[] { android.R.id.text1 }	);

		int i = 0;
		Map	map;
		int cc = Keys.length;
		
		for (i = 0; i < cc; i++) {
			map	= new HashMap();
			map.put("key", Keys[i]);
			items.add(map);
		}

		// Keys and Ids are passed together, so entries at the same position belong together.
		list.setOnItemClickListener(new LanguageItemClickListener(this, Ids, Keys));
		list.setAdapter(adapter);
		return list;
	}
	
}
