package com.galrera.imageloader;

import android.graphics.Bitmap;

import com.a.a.w;
import com.galrera.bean.HandlerBean;

final class ImageLoadSuccessListener implements w<Bitmap> {
	HandlerBean handlerBean;

	@Override
	public void a(Bitmap bitmap) {
		// handlerBean must be assigned before this runs, or getHandler throws
		// NullPointerException.
		handlerBean.getHandler().sendMessage(
				handlerBean.getHandler().obtainMessage(
						handlerBean.getSuccessWhat(), bitmap));// 输入为bitmap对象
	}
}
