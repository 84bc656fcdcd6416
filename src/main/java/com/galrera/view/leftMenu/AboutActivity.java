/*
 * Shows the about screen with two rows that act when tapped: one asks the Umeng update library for
 * a newer version and reports the outcome, and the other confirms the phone number shown on screen
 * and then hands it to the dialer. onCreate sets the layout, then the action bar, view lookups and
 * listeners, in that order, because the listeners need the views found first. The call dialog is
 * kept in a field so onDestroy can close it if it is still showing.
 */
package com.galrera.view.leftMenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrera.R;
import com.galrera.view.main.BaseActivity;
import com.galrera.widget.dialog.CustomDialog;
import com.galrera.util.UtilityUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutActivity extends BaseActivity {
	
	private RelativeLayout checkUpdateRow;
	private RelativeLayout callRow;
	TextView phoneText;
	/**
	 * Holds the latest call dialog; each tap on the call row replaces it, and dismissDialog clears
	 * it.
	 */
	CustomDialog dialog;
	
	private void initActionBar() {
		initView("关于我们");
		setLeftImageResource(R.drawable.ic_arrow_to_right_sel);
		setRightVisibility(View.GONE);
	}
	
	private void findViews(){
		checkUpdateRow = (RelativeLayout)findViewById(R.id.check_update_row);
		callRow = (RelativeLayout)findViewById(R.id.call_row);
		phoneText = (TextView)findViewById(R.id.phone_text);
	}

	private void bindListeners(){
		checkUpdateRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengUpdateAgent.update(AboutActivity.this);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						// Statuses 0 to 3 follow the inline comments; any other status falls
						// through the switch with no feedback.
						switch (updateStatus) {
						case 0: // has update
							// Shows the library's own update dialog, filled from the response for
							// the version that was found.
							UmengUpdateAgent.showUpdateDialog(AboutActivity.this, updateInfo);
							break;
						case 1: // has no update
							UtilityUtils.showToast(AboutActivity.this, "没有更新");
							break;
						case 2: // none wifi
							UtilityUtils.showToast(AboutActivity.this, "没有wifi连接， 只在wifi下更新");
							break;
						case 3: // time out
							UtilityUtils.showToast(AboutActivity.this, "链接超时");
							break;
						}
					}
				});
			}
		});
		
		callRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = new CustomDialog(AboutActivity.this);
				dialog.initLayout();
				dialog.setTitleText("温馨提示");
				// The displayed text itself becomes the message, so the number the user confirms
				// is the same one dialed below.
				dialog.setMessageText(phoneText.getText().toString());
				// Two buttons: the first listener below only closes the dialog, and the second
				// closes it and dials.
				dialog.setButtons(2, "取消", "拨打");
				dialog.setButtonListeners(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();  
						intent.setAction(Intent.ACTION_DIAL);
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call, so no call permission is needed.
						intent.setData(Uri.parse("tel:" + phoneText.getText().toString()));
						startActivity(intent);
					}
				});
				dialog.show();
			}
		});
	}
	
	private void dismissDialog(){
		// Checks isShowing so a dialog already closed by its own buttons is not dismissed twice.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initActionBar();
		findViews();
		bindListeners();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still open so it does not outlive the activity's window.
		dismissDialog();
	}
}
