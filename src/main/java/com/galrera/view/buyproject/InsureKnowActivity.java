/*
 * Reuses the web view screen with a fixed title, reading the page from the HTML_URL extra instead
 * of WEBVIEW_URL.
 */
package com.galrera.view.buyproject;

import com.galrera.view.WebViewActivity;

/**
 * 投保须知: the product's HTML_URL page in the shared web view screen.
 */
public class InsureKnowActivity extends WebViewActivity {

	@Override
	protected String getPageTitle() {
		return "投保须知";
	}

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("HTML_URL");
	}
}
