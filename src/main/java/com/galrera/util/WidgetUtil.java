/*
 * Builds shared widgets: an exit confirmation dialog whose two buttons use LogoutClickListener and
 * DismissClickListener, and a common WebView setup that keeps link taps inside the view through
 * UrlWebViewClient.
 */
package com.galrera.util;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galrera.widget.dialog.CustomDialog;

public class WidgetUtil {

    /**
     * Only builds the dialog, so the caller must show it; the listeners follow the label order,
     * and context must be a SetActivity because confirming finishes it.
     */
    public static Dialog showExitDialog(Context context) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.initLayout();
        dialog.setTitleText("温馨提示");
        dialog.setMessageText("是否确定退出");
        dialog.setButtons(2, "退出", "取消");
        dialog.setButtonListeners(new LogoutClickListener(dialog, context), new DismissClickListener(dialog));
        return dialog;
    }

    /**
     * 设置WebView基本信息
     */
    public static void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // A wide viewport with overview mode fits pages to the screen width when they first load,
        // and LOAD_NO_CACHE fetches every page from the network.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new UrlWebViewClient());
    }

}
