/*
 * Splash screen that waits three seconds and then picks the next screen. On first open it goes to
 * the intro. Otherwise it looks up the newest stored user and tries to log in with the saved
 * mobile and password. MHandler both runs the delayed jump and receives the login reply. Every
 * login reply, good or bad, leads to MainActivity, and only a success first stores the user on the
 * application. With no stored user the login is skipped.
 */
package com.galrera.view.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrera.AFApplication;
import com.galrera.R;
import com.galrera.bean.ResponseBean;
import com.galrera.bean.UserBean;
import com.galrera.parser.LoginParser;
import com.galrera.util.LogUtil;
import com.galrera.view.main.BaseActivity;
import com.galrera.view.main.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class WelcomeActivity extends BaseActivity {

	UserBean user;
	private boolean firstOpen;
	private MHandler handler = new MHandler(this);

	/**
	 * Runs once after the delay. On first open it only starts the intro; otherwise the next screen
	 * is decided by checkLogin.
	 */
	Runnable jumpRunnable = new Runnable() {

		@Override
		public void run() {
			if (firstOpen) {
				startActivity(new Intent(WelcomeActivity.this, SlidingIntruduceActivity.class));
				finish();
			} else {
				checkLogin();
			}
		}
	};

	final void checkLogin() {
		// Sorting by descending id puts the most recently stored user first, and only that one is
		// used.
		List<UserBean> users = DataSupport.order("id desc").find(UserBean.class);
		if (null == users || users.size() < 1) {
			
			startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
			finish();
		} else {
			user = users.get(0);
			LoginParser.login(this, user.getMobile(), user.getPassword(), handler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);
		firstOpen = application.getSharedPreferences().getBoolean("first_open", true);

		// The delay is 3000 ms; removing the callback in onDestroy cancels it.
		handler.postDelayed(jumpRunnable, 3 * 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the pending jump stops a closed screen from starting another activity.
		handler.removeCallbacks(jumpRunnable);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class MHandler extends Handler {
		WelcomeActivity activity;
		
		MHandler(WelcomeActivity activity){
			this.activity=activity;
		}

		@Override
		public void handleMessage(Message msg) {
			int code;
			switch (msg.what) {
			case 2015081920:
				ResponseBean reponse = (ResponseBean) msg.obj;
				code = reponse.getCode();
				if (code == 1) {
					LogUtil.log("WelcomeActivity", "json:" + reponse.getReponse());
					LogUtil.log("WelcomeActivity", "url:" + reponse.getUrl());
					JSONObject json;
					try {
						json = new JSONObject(reponse.getReponse());
						String status = json.optString("success");
						if ("true".equals(status)) {
							AFApplication.getInstance().setUser(user);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (code == -1) {
					LogUtil.log("WelcomeActivity", "errorMsg:" + reponse.getErrorMsg());
				}
				// Reached for any reply with this code, success or failure, so the app always
				// moves on after a login attempt.
				activity.startActivity(new Intent(activity,MainActivity.class));
				activity.finish();
				break;
			default:
				break;
			}
		}
	}

}
