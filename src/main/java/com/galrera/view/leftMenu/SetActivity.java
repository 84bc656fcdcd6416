/*
 * Shows the settings screen, where the feedback row opens FeedbackActivity and the logout button
 * shows an exit dialog built by WidgetUtil. The dialog is kept in a field so onDestroy can close
 * it. onCreate sets the layout, then the action bar, view lookups and listeners, because the
 * listeners need the views found first.
 */
package com.galrera.view.leftMenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galrera.R;
import com.galrera.util.WidgetUtil;
import com.galrera.view.main.BaseActivity;
import com.galrera.widget.dialog.CustomDialog;

public class SetActivity extends BaseActivity {
	
	private RelativeLayout cacheRow;
	private RelativeLayout feedbackRow;
	private Button logoutButton;
	/**
	 * The last exit dialog shown; each tap on the logout button reassigns it.
	 */
	CustomDialog dialog;
	
	private void initActionBar() {
		initView("设置");
		setLeftImageResource(R.drawable.ic_arrow_to_right_sel);
		setRightVisibility(View.GONE);
	}
	
	private void findViews(){
		cacheRow = (RelativeLayout)findViewById(R.id.cache_row);
		feedbackRow = (RelativeLayout)findViewById(R.id.feedback_row);
		logoutButton = (Button)findViewById(R.id.logout_btn);
	}

	private void bindListeners(){
		feedbackRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(SetActivity.this,FeedbackActivity.class));
			}
		});
		
		logoutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires showExitDialog to return a CustomDialog; any other dialog type
				// throws ClassCastException here.
				dialog = (CustomDialog) WidgetUtil.showExitDialog(SetActivity.this);
				dialog.show();
			}
		});
	}
	
	private void dismissDialog(){
		// Only a dialog that is open gets dismissed, and only then is the reference dropped.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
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
		// Runs after super, so a dialog still open when the activity is destroyed is closed
		// instead of staying attached to a finished window.
		dismissDialog();
	}
}
