package com.galrera.view.loginReg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galrera.R;
import com.galrera.bean.ResponseBean;
import com.galrera.parser.NetWorkParser;
import com.galrera.util.CacheUtil;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.util.UtilityUtils;
import com.galrera.view.main.SwipeBackActivity;
import com.galrera.widget.dialog.MProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码: sets a new password for a mobile, then goes back to login.
 */
public class RestPwdActivity extends SwipeBackActivity {

	private EditText mobileInput, passwordInput;
	private MProgressDialog progressDialog;

	private void reset() {
		String mobile = mobileInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (AccountCheck.check(this, mobile, password)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("password", CacheUtil.md5(password));
			showProgress();
			NetWorkParser.sendRequest(this, "/member/reset/password", handler, 2015081922, params);
		}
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
		setContentView(R.layout.aty_rest_pwd);
		initView("重置密码");
		setLeftImageResource(R.drawable.back);
		setRightVisibility(View.GONE);
		mobileInput = (EditText) findViewById(R.id.mobile_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		findViewById(R.id.reset_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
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
			case 2015081922:
				hideProgress();
				ResponseBean response = (ResponseBean) msg.obj;
				if (response.getCode() == 1) {
					LogUtil.log("RestPwdActivity", "json:" + response.getReponse());
					try {
						JSONObject json = new JSONObject(response.getReponse());
						if ("true".equals(json.optString("success"))) {
							UtilityUtils.showToast(RestPwdActivity.this, "密码已重置");
							finish();
						} else {
							FailedUtil.showErrorMessage(RestPwdActivity.this, json.optString("errorMsg"));
						}
					} catch (JSONException e) {
						FailedUtil.onRequestFailed(RestPwdActivity.this);
					}
				} else if (response.getCode() == -1) {
					FailedUtil.onRequestFailed(RestPwdActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};
}
