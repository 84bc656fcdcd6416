/*
 * Shared web page screen. onCreate asks getPageTitle and getPageUrl what to show, so a subclass
 * overrides only those two methods to reuse the layout, the back button and the web view settings.
 */
package com.galrera.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galrera.R;
import com.galrera.util.WidgetUtil;
import com.galrera.view.main.SwipeBackActivity;

/**
 * Shows the WEBVIEW_URL page under the WEBVIEW_TITLE title.
 */
public class WebViewActivity extends SwipeBackActivity {

	/** The toolbar title; subclasses read it from their own extra or fix it. */
	protected String getPageTitle() {
		return getIntent().getStringExtra("WEBVIEW_TITLE");
	}

	/** The page to load; subclasses read it from their own extra. */
	protected String getPageUrl() {
		return getIntent().getStringExtra("WEBVIEW_URL");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initView(getPageTitle());
		setLeftImageResource(R.drawable.back);
		setRightVisibility(View.GONE);
		WebView webView = (WebView) findViewById(R.id.web_view);
		// Settings are applied before loadUrl so that the first load already uses them.
		WidgetUtil.setupWebView(webView);
		webView.loadUrl(getPageUrl());
	}
}
