/*
 * Works on the signed-in user held by AFApplication: isLoggedIn needs both a token and an id,
 * logout wipes and saves the credentials then drops the user, and the mobile helpers read and mask
 * its number.
 */
package com.galrera.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galrera.AFApplication;
import com.galrera.bean.UserBean;
import com.galrera.view.loginReg.LoginActivity;

public class UserUtil {

    /**
     * Keeps the first three characters and everything from the eighth on, so 13812345678 becomes
     * 138****5678; null, empty or shorter input gives "".
     */
    public static String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return "";
        } else {
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
    }

    public static void startLogin(Activity activity, boolean isMainActivity) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(
                "TO_MAINACTIVITY", isMainActivity));
    }

    public static boolean isLoggedIn() {
        UserBean user = AFApplication.getInstance().getLoginUser();
        return user != null && !TextUtils.isEmpty(user.getToken())
                && !TextUtils.isEmpty(user.getUserId());
    }
    /**
     * Expects a signed-in user; the stored row is matched by mobile, and only after saving is the
     * in-memory user cleared, which makes isLoggedIn return false.
     */
    public static void logout(){
    	AFApplication application = AFApplication.getInstance();
        UserBean user = application.getLoginUser();

        // 令牌和密码设为空，并更新到数据库
        user.setToken("");
        user.setPassword("");
        user.updateAll("mobile = ?", user.getMobile());

        application.setUser(null);
    }

    public static String getMobile() {
        return AFApplication.getInstance().getLoginUser().getMobile();
    }

    public static String getMaskedMobile() {
        return maskMobile(getMobile());
    }

}
