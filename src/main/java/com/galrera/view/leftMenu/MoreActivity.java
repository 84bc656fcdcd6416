/*
 * Shows a menu screen whose only row opens the in-app WebViewActivity on a fixed recharge page,
 * passing it a title and a URL as extras.
 */
package com.galrera.view.leftMenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.galrera.R;
import com.galrera.view.WebViewActivity;
import com.galrera.view.main.BaseActivity;

public class MoreActivity extends BaseActivity {
	
	private RelativeLayout rechargeRow;
	/**
	 * Fixed target of the recharge row, passed unchanged as the web view URL.
	 */
	String rechargeUrl = "https://recharge.example/default/mobile";
	
	private void initActionBar() {
		initView("更多");
		setLeftImageResource(R.drawable.ic_arrow_to_right_sel);
		setRightVisibility(View.GONE);
	}
	
	private void findViews(){
		rechargeRow = (RelativeLayout)findViewById(R.id.recharge_row);
	}

	private void bindListeners(){
		rechargeRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The extras use the keys WEBVIEW_TITLE and WEBVIEW_URL, so the receiving screen
				// has to read those same keys.
				bundle.putString("WEBVIEW_TITLE", "话费充值");
				bundle.putString("WEBVIEW_URL",rechargeUrl);
				startActivity(new Intent(MoreActivity.this,WebViewActivity.class).putExtras(bundle));
			}
		});
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initActionBar();
		findViews();
		bindListeners();
	}
}
