/*
 * Turns a refused answer or a failed request into a short toast, so every screen reports errors
 * with the same texts.
 */
package com.galrera.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The failure messages the screens show.
 */
public class FailedUtil {

    /**
     * Shows the server's (or the screen's) message; an empty one falls back to a general text.
     */
    public static void showErrorMessage(Context context, String message) {
        UtilityUtils.showToast(context, TextUtils.isEmpty(message) ? "操作失败，请稍后再试" : message);
    }

    /**
     * For a request that got no answer (response code -1).
     */
    public static void onRequestFailed(Context context) {
        UtilityUtils.showToast(context, "网络请求失败，请检查网络后重试");
    }
}
