package com.galrera.view.buyproject;

import android.support.design.widget.ao;
import android.support.design.widget.as;

import com.galrera.util.LogUtil;

/**
 * Tabs are matched by their text, not their position. The text of every tab must equal an entry in
 * tabTitles, or selecting it does nothing.
 */
class ProductDetailActivity$1 implements ao {
	final ProductDetailActivity activity;

	ProductDetailActivity$1(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void c(as tab) {
	}

	@Override
	public void b(as tab) {

	}

	@Override
	public void a(as tab) {
		LogUtil.a("onTabSelected", tab.d().toString());
		if (tab.d().toString().equals(activity.tabTitles[0])) {
			ProductDetailActivity.selectTab(activity, 0);
		} else if (tab.d().toString().equals(activity.tabTitles[1])) {
			ProductDetailActivity.selectTab(activity, 1);
		} else if (tab.d().toString().equals(activity.tabTitles[2])) {
			ProductDetailActivity.selectTab(activity, 2);
		}
	}
}
