package com.galrera.view.loginReg;

import android.content.Intent;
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
 * 用户注册: registers a mobile and password, then returns to login with the mobile filled in.
 */
public class RegActivity extends SwipeBackActivity {

	private EditText mobileInput, passwordInput;
	private MProgressDialog progressDialog;
	private String mobile;

	private void findViews() {
		mobileInput = (EditText) findViewById(R.id.mobile_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
	}

	private void bindListeners() {
		findViewById(R.id.agreement_text).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegActivity.this, AgreementActivity.class));
			}
		});
		findViewById(R.id.reg_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		mobile = mobileInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (AccountCheck.check(this, mobile, password)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("password", CacheUtil.md5(password));
			showProgress();
			NetWorkParser.sendRequest(this, "/member/register", handler, 2015081921, params);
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
		setContentView(R.layout.aty_reg);
		initView("用户注册");
		setLeftImageResource(R.drawable.back);
		setRightVisibility(View.GONE);
		findViews();
		bindListeners();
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
			case 2015081921:
				hideProgress();
				ResponseBean response = (ResponseBean) msg.obj;
				if (response.getCode() == 1) {
					LogUtil.log("RegActivity", "json:" + response.getReponse());
					try {
						JSONObject json = new JSONObject(response.getReponse());
						if ("true".equals(json.optString("success"))) {
							UtilityUtils.showToast(RegActivity.this, "注册成功");
							startActivity(new Intent(RegActivity.this, LoginActivity.class)
									.putExtra("MOBILE", mobile)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							finish();
						} else {
							FailedUtil.showErrorMessage(RegActivity.this, json.optString("errorMsg"));
						}
					} catch (JSONException e) {
						FailedUtil.onRequestFailed(RegActivity.this);
					}
				} else if (response.getCode() == -1) {
					FailedUtil.onRequestFailed(RegActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};
}
