/*
 * Shows the user registration agreement screen. The title bar has a return icon and no right-hand
 * control, and a text view is filled from a string resource when the activity is created.
 */
package com.galrera.view.loginReg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrera.R;
import com.galrera.view.main.BaseActivity;

/**
 * 用户注册服务协议
 */
public class AgreementActivity extends BaseActivity {
	
	private void initTitleBar(String title) {
		initView(title);
		setLeftImageResource(R.drawable.btn_return_selector);
		setRightVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agreement);
		initTitleBar("用户注册协议");
		
		TextView argText = (TextView) findViewById(R.id.argMemberText);
		argText.setText(getResources().getString(R.string.agreement_mem));
	}
	
}
