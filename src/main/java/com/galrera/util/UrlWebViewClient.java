/*
 * Loads each requested link inside the same WebView and returns true to mark the navigation as
 * handled.
 */
package com.galrera.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlWebViewClient extends WebViewClient{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
