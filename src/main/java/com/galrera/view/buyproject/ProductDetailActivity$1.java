package com.galrera.view.buyproject;

import android.support.design.widget.TabLayout;

import com.galrera.util.LogUtil;

/**
 * Tabs are matched by their text, not their position. The text of every tab must equal an entry in
 * tabTitles, or selecting it does nothing.
 */
class ProductDetailActivity$1 implements TabLayout.OnTabSelectedListener {
	final ProductDetailActivity activity;

	ProductDetailActivity$1(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		LogUtil.debug("onTabSelected", tab.getText().toString());
		if (tab.getText().toString().equals(activity.tabTitles[0])) {
			ProductDetailActivity.selectTab(activity, 0);
		} else if (tab.getText().toString().equals(activity.tabTitles[1])) {
			ProductDetailActivity.selectTab(activity, 1);
		} else if (tab.getText().toString().equals(activity.tabTitles[2])) {
			ProductDetailActivity.selectTab(activity, 2);
		}
	}
}
