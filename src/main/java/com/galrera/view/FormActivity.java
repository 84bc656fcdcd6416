/*
 * Base for screens that submit one form. A subclass builds its parameters and calls send, which
 * shows a progress dialog and passes the request to NetWorkParser with this class's handler. The
 * handler closes the dialog, reads the ResponseBean in the message, and either calls the
 * subclass's onSuccess or shows a failure toast. Subclasses therefore supply only the request and
 * what to do on success.
 */
package com.galrera.view;

import android.os.Handler;
import android.os.Message;

import com.galrera.bean.ResponseBean;
import com.galrera.parser.NetWorkParser;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.view.main.SwipeBackActivity;
import com.galrera.widget.dialog.MProgressDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A secondary screen that sends a form to the API: the loading dialog shows while the request
 * runs; "success":"true" calls onSuccess, a refusal shows the server's errorMsg, and a failed
 * request the request-failed message.
 */
public abstract class FormActivity extends SwipeBackActivity {

	/**
	 * Created on the first send and reused for later ones.
	 */
	private MProgressDialog progressDialog;

	protected abstract void onSuccess();

	protected void send(String path, int what, Map<String, String> params) {
		if (progressDialog == null) {
			progressDialog = new MProgressDialog(this);
		}
		progressDialog.show();
		NetWorkParser.sendRequest(this, path, handler, what, params);
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing so it is not left attached to the finished
		// activity.
		hideProgress();
	}

	/**
	 * Built with the activity on the main thread, so handleMessage runs there and may touch views.
	 * msg.what is not read, so every request a screen sends ends in the same onSuccess.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			ResponseBean response = (ResponseBean) msg.obj;
			// Code 1 means an answer arrived; a code other than 1 or -1 only closes the dialog.
			if (response.getCode() == 1) {
				LogUtil.log(getClass().getSimpleName(), "json:" + response.getReponse());
				try {
					JSONObject json = new JSONObject(response.getReponse());
					if ("true".equals(json.optString("success"))) {
						onSuccess();
					} else {
						FailedUtil.showErrorMessage(FormActivity.this, json.optString("errorMsg"));
					}
				} catch (JSONException e) {
					FailedUtil.onRequestFailed(FormActivity.this);
				}
			} else if (response.getCode() == -1) {
				FailedUtil.onRequestFailed(FormActivity.this);
			}
		}
	};
}
