/*
 * Volley error callback that reports a failed image load by sending an empty message carrying the
 * HandlerBean's failure code; the VolleyError itself is dropped. The handlerBean field must be
 * assigned before Volley calls it.
 */
package com.galrera.imageloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrera.bean.HandlerBean;

final class ImageLoadErrorListener implements Response.ErrorListener {
	HandlerBean handlerBean;

	@Override
	public void onErrorResponse(VolleyError error) {
		handlerBean.getHandler().sendEmptyMessage(handlerBean.getFailedWhat());
	}
}
