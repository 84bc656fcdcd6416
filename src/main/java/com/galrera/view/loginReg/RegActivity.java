/*
 * Registration screen: the register button runs AccountCheck.form on the mobile and password
 * fields and, if they pass, sends them through FormActivity, whose handler shows the progress and
 * the errors. The agreement text opens AgreementActivity. On success the screen toasts and
 * finishes, so the user lands back on the screen that opened it.
 */
package com.galrera.view.loginReg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galrera.R;
import com.galrera.util.UtilityUtils;
import com.galrera.view.FormActivity;

import java.util.Map;

/**
 * 用户注册: registers a mobile and password, then returns to the login screen it came from.
 */
public class RegActivity extends FormActivity {

	private EditText mobileInput, passwordInput;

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
		// Null means AccountCheck has already shown the problem, so nothing is sent.
		Map<String, String> params = AccountCheck.form(this, mobileInput, passwordInput);
		if (params != null) {
			send("/member/register", 2015081921, params);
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

	/**
	 * finish removes only this screen, returning to whichever one started it.
	 */
	@Override
	protected void onSuccess() {
		UtilityUtils.showToast(this, "注册成功");
		finish();
	}
}
