/*
 * Builds the data list for a six-item menu grid, where each entry is a map pairing an icon
 * drawable id with a title string. The constructor does all the work using the Context's
 * resources. getSimple returns the two key names, so a caller can bind map values to views by key.
 */
package com.galrera.bean;

import android.content.Context;

import com.galrera.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuGridViewItemBean
{
	// menu icon resource ids
	private int[] resIds = {R.mipmap.menu_policy,R.mipmap.menu_order,R.mipmap.menu_favor,R.mipmap.menu_setting,
	R.mipmap.menu_about,R.mipmap.menu_more};
	private String[] titles ;
	private String[] simple;
	private ArrayList<HashMap<String, Object>> items;
	public MenuGridViewItemBean(Context context)
	{
		// menu title string resource ids
		titles = new String[]{context.getResources().getString(R.string.menu_title_policy),
				context.getResources().getString(R.string.menu_title_order),
				context.getResources().getString(R.string.menu_title_favor),
				context.getResources().getString(R.string.menu_title_setting),
				context.getResources().getString(R.string.menu_title_about),
				"更多"};
		// Key names shared by every map: index 0 holds the icon id and index 1 the title, matching
		// the put calls below.
		simple = new String[]{"itemImage","itemTitle"};
		items = new ArrayList<HashMap<String,Object>>();
		// The loop runs over resIds, so titles must have at least as many entries. Both hold six,
		// so item 3 pairs menu_setting with the setting title.
		for (int i = 0; i < resIds.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(simple[0], resIds[i]);
			map.put(simple[1], titles[i]);
			items.add(map);
		}
	}
	public ArrayList<HashMap<String, Object>> getItems()
	{
		return items;
	}
	public String[] getSimple()
	{
		return simple;
	}
	
	
}
