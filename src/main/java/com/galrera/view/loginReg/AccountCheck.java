package com.galrera.view.loginReg;

import android.content.Context;
import android.text.TextUtils;

import com.galrera.R;
import com.galrera.util.UtilityUtils;

/**
 * Mobile and password checks shared by the register and reset screens; the password rule is the
 * one LoginActivity applies.
 */
final class AccountCheck {

	/** Toasts the first problem found and returns false, or returns true when both are usable. */
	static boolean check(Context context, String mobile, String password) {
		if (TextUtils.isEmpty(mobile)) {
			UtilityUtils.showToast(context, "请输入手机号");
		} else if (TextUtils.isEmpty(password)) {
			UtilityUtils.showToast(context, "请输入登录密码");
		} else if (password.length() < 6 || password.length() > 20
				|| !password.matches("^[a-zA-Z0-9]{0,20}$")) {
			UtilityUtils.showToast(context, context.getString(R.string.pwdError));
		} else {
			return true;
		}
		return false;
	}
}
