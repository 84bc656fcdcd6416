package com.galrera.view.buyproject;

import android.os.Handler;
import android.os.Message;

import com.galrera.bean.ResponseBean;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.util.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created during field initialisation of the activity, so it is bound to the looper of the main
 * thread.
 */
class ProductDetailActivity$MHandler extends Handler {
	final ProductDetailActivity activity;

	ProductDetailActivity$MHandler(ProductDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// An answer that arrives after the screen was closed has nothing left to show.
		if (activity.getSupportFragmentManager().isDestroyed()) {
			return;
		}
		switch (msg.what) {
		case 2015082020:
			// Dismissed before parsing, so every outcome of this request closes the dialog.
			activity.hideProgress();
			ResponseBean bean = (ResponseBean) msg.obj;

			int code = bean.getCode();

			// Only codes 1 and -1 are handled. Any other code just hides the progress dialog.
			if (code == 1) {
				String response = bean.getReponse();
				LogUtil.debug("ProductDetailActiity", "response:" + response);
				LogUtil.debug("ProductDetailActiity", "url:" + bean.getUrl_());
				try {
					JSONObject ResponseJson = new JSONObject(response);
					String success = ResponseJson.optString("success");
					// optString returns "" for a missing key. A response without "success", or
					// with any other value, does nothing.
					if ("true".equals(success)) {
						String result = ResponseJson.optString("result");
						activity.productDetail = ParseUtil
						        .parseProductDetail(result);
						activity.bindProductDetail();
					} else if ("false".equals(success)) {
						String errorMsg = ResponseJson.optString("errorMsg");
						FailedUtil.showErrorMessage(activity, errorMsg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.error("ProductDetailActiity", "数据解析报错: "
					        + e.getMessage());
					FailedUtil.showErrorMessage(activity, null);
				}

			} else if (code == -1) {
				LogUtil.debug("ProductDetailActiity",
				        "errorMsg:" + bean.getErrorMsg());
				FailedUtil.onRequestFailed(activity);
			}
			break;
		default:
			break;
		}
	}
}
