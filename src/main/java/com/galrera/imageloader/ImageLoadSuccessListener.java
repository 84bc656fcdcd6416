/*
 * Volley success callback that passes the decoded Bitmap to the HandlerBean's Handler as the obj
 * of a message tagged with the success code. The package-private handlerBean field must be set
 * before the response arrives.
 */
package com.galrera.imageloader;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.galrera.bean.HandlerBean;

final class ImageLoadSuccessListener implements Response.Listener<Bitmap> {
	HandlerBean handlerBean;

	@Override
	public void onResponse(Bitmap bitmap) {
		handlerBean.getHandler().sendMessage(
				handlerBean.getHandler().obtainMessage(
						handlerBean.getSuccessWhat(), bitmap));// 输入为bitmap对象
	}
}
