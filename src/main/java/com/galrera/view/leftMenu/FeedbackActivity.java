package com.galrera.view.leftMenu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galrera.R;
import com.galrera.bean.ResponseBean;
import com.galrera.parser.NetWorkParser;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.util.UserUtil;
import com.galrera.util.UtilityUtils;
import com.galrera.view.main.SwipeBackActivity;
import com.galrera.widget.dialog.MProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: sends the logged-in user's feedback text.
 */
public class FeedbackActivity extends SwipeBackActivity {

	private EditText contentInput;
	private MProgressDialog progressDialog;

	private void send() {
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			UtilityUtils.showToast(this, "请输入反馈内容");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", UserUtil.getMobile2());
		params.put("content", content);
		showProgress();
		NetWorkParser.sendRequest(this, "/system/feedback", handler, 2015082510, params);
	}

	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new MProgressDialog(this);
		}
		progressDialog.show();
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView("意见反馈");
		setLeftImageResource(R.drawable.back);
		setRightVisibility(View.GONE);
		contentInput = (EditText) findViewById(R.id.feedback_input);
		findViewById(R.id.send_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgress();
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2015082510:
				hideProgress();
				ResponseBean response = (ResponseBean) msg.obj;
				if (response.getCode() == 1) {
					LogUtil.log("FeedbackActivity", "json:" + response.getReponse());
					try {
						JSONObject json = new JSONObject(response.getReponse());
						if ("true".equals(json.optString("success"))) {
							UtilityUtils.showToast(FeedbackActivity.this, "感谢您的反馈");
							finish();
						} else {
							FailedUtil.showErrorMessage(FeedbackActivity.this, json.optString("errorMsg"));
						}
					} catch (JSONException e) {
						FailedUtil.onRequestFailed(FeedbackActivity.this);
					}
				} else if (response.getCode() == -1) {
					FailedUtil.onRequestFailed(FeedbackActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};
}
