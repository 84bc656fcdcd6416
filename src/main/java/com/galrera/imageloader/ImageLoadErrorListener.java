package com.galrera.imageloader;

import com.a.a.ab;
import com.a.a.v;
import com.galrera.bean.HandlerBean;

final class ImageLoadErrorListener implements v {
	HandlerBean handlerBean;

	@Override
	public void a(ab error) {
		// Sends only the failure code; the error object is not forwarded.
		handlerBean.getHandler().sendEmptyMessage(handlerBean.getFailedWhat());
	}
}
