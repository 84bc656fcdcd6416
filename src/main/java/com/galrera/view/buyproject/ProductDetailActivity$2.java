package com.galrera.view.buyproject;

import android.view.View;

/**
 * Dismisses popupWindow on click, reading the activity field at the moment of the click.
 */
class ProductDetailActivity$2 implements View.OnClickListener {
	ProductDetailActivity activity;

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
