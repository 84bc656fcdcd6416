/*
 * Password reset screen built like registration: the same AccountCheck rules and md5 hashing, a
 * different endpoint, and on success a toast and a finish back to the screen that opened it.
 */
package com.galrera.view.loginReg;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galrera.R;
import com.galrera.util.UtilityUtils;
import com.galrera.view.FormActivity;

import java.util.Map;

/**
 * 重置密码: sets a new password for a mobile, then goes back to login.
 */
public class RestPwdActivity extends FormActivity {

	private EditText mobileInput, passwordInput;

	private void reset() {
		Map<String, String> params = AccountCheck.form(this, mobileInput, passwordInput);
		// When params is null, AccountCheck has already toasted the problem.
		if (params != null) {
			send("/member/reset/password", 2015081922, params);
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
	protected void onSuccess() {
		UtilityUtils.showToast(this, "密码已重置");
		finish();
	}
}
