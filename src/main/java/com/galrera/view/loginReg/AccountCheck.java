/*
 * Validates the mobile and password fields shared by registration and password reset, and builds
 * their request parameters. The password is hashed with CacheUtil.md5, so the plain text never
 * enters the map.
 */
package com.galrera.view.loginReg;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.galrera.R;
import com.galrera.util.CacheUtil;
import com.galrera.util.UtilityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobile and password checks shared by the register and reset screens; the password rule is the
 * one LoginActivity applies.
 */
final class AccountCheck {

	/**
	 * The form to send, mobile and md5 password; null, after a toast of the first problem found,
	 * when either is unusable.
	 */
	static Map<String, String> form(Context context, EditText mobileInput, EditText passwordInput) {
		String mobile = mobileInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Checks run in order and stop at the first failure, so only one toast appears; the mobile
		// is checked only for being non-empty.
		if (TextUtils.isEmpty(mobile)) {
			UtilityUtils.showToast(context, "请输入手机号");
		} else if (TextUtils.isEmpty(password)) {
			UtilityUtils.showToast(context, "请输入登录密码");
		} else if (password.length() < 6 || password.length() > 20
				|| !password.matches("^[a-zA-Z0-9]{0,20}$")) {
			UtilityUtils.showToast(context, context.getString(R.string.pwdError));
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("password", CacheUtil.md5(password));
			return params;
		}
		return null;
	}
}
