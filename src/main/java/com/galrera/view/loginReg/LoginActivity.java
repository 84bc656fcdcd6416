/*
 * Runs the login screen. It keeps the login button enabled only while both the mobile and password
 * fields hold text, checks the password format on click, and sends the mobile plus an md5 hash of
 * the password through LoginParser. MHandler receives the response on the main thread, dismisses
 * the progress dialog, stores the returned user and finishes the activity. Up to five recent users
 * are loaded from the LitePal database to prefill the mobile field and feed LoginPopupwindow,
 * which reports picks and deletions back through PopupListener.
 */
package com.galrera.view.loginReg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrera.AFApplication;
import com.galrera.R;
import com.galrera.bean.ResponseBean;
import com.galrera.bean.UserBean;
import com.galrera.parser.LoginParser;
import com.galrera.util.CacheUtil;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.util.ParseUtil;
import com.galrera.util.UtilityUtils;
import com.galrera.view.main.BaseActivity;
import com.galrera.view.main.MainActivity;
import com.galrera.widget.LoginPopupwindow;
import com.galrera.widget.dialog.MProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity implements OnClickListener {

	/** 密码是否可见 */
	boolean passwordVisible = false;
	EditText mobileInput, passwordInput;
	ImageView clearButton, passwordToggle;
	
	private Button loginButton;
	private TextView forgetPwdText;
	private ImageView historyButton;
	private RelativeLayout rootLayout;
	private LoginPopupwindow historyPopup;
	private MProgressDialog progressDialog;
	
	/**
	 * Changes the enabled flag and the background together so the button's look always matches
	 * whether it can be clicked. Both text watchers call this, and they pass true only when the
	 * other field is also non-empty.
	 */
	private void setLoginButtonEnabled(boolean enable) {
		if (enable) {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.btn_orange_selector);
		} else {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.btn_orange_disable_selector);
		}
	}
	
	private PopupListener popupListener;
	/**
	 * Holds the five newest saved users, newest first. The history button, the popup and
	 * removeHistory all share this list, so entries must be removed here and in the database
	 * together.
	 */
	List<UserBean> userHistory;
	private String lastMobile;
	
	private void initTitleBar() {
		initView("用户登录");
		setLeftImageResource(R.drawable.btn_return_selector);
	}
	
	private void findViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		mobileInput = (EditText) findViewById(R.id.mobileInput);
		passwordInput = (EditText) findViewById(R.id.passwordInput);
		clearButton = (ImageView) findViewById(R.id.clearButton);
		historyButton = (ImageView) findViewById(R.id.historyButton);
		passwordToggle = (ImageView) findViewById(R.id.passwordToggle);
		loginButton = (Button) findViewById(R.id.loginButton);
		forgetPwdText = (TextView) findViewById(R.id.forgetPwdText);
		
		// Orders by id descending, so the last saved login comes first. Example: with ids 1
		// through 7 stored, this returns 7, 6, 5, 4 and 3.
		userHistory = DataSupport.order("id desc").limit(5).find(UserBean.class);
	}
	
	/**
	 * Prefills the newest history entry's mobile and shows the history button only when there is
	 * history. Because this runs after bindListeners, setText fires the mobile watcher and shows
	 * the clear button.
	 */
	private void fillLastMobile() {
		if (userHistory != null && userHistory.size() > 0) {
			lastMobile = userHistory.get(0).getMobile();
			historyButton.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(lastMobile)) {
			mobileInput.setText(lastMobile);
		}
	}
	
	private void bindListeners() {
		setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightText("注册", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegActivity.class));
			}
		});
		// Emptying the mobile field also clears the password and disables login, so a password can
		// never stay typed against a blank mobile.
		mobileInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputText = s.toString();
				if (!TextUtils.isEmpty(inputText) && inputText.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
						setLoginButtonEnabled(true);
					}
				} else {
					clearButton.setVisibility(View.GONE);
					passwordInput.setText("");
					setLoginButtonEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Shows the clear button only while the mobile field has focus, which overrides the
		// visibility set by the text watcher.
		mobileInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// When the password becomes empty, visibility resets to hidden and login is disabled,
			// so the next typed password starts masked.
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					passwordToggle.setImageResource(R.drawable.ic_pwd_invisible);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordInput.setSelection(passwordInput.getText().toString().length());
					passwordVisible = false;
					setLoginButtonEnabled(false);
				} else {
					if (!TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
						setLoginButtonEnabled(true);
					}
				}
			}
		});
		clearButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
	}
	
	/**
	 * Reuses one dialog per activity: a showing dialog is dismissed and shown again rather than a
	 * second one being created.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new MProgressDialog(this);
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.show();
	}
	
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private void destroyProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Captured when login is clicked and read later by MHandler, which needs the exact mobile and
	 * password that were sent.
	 */
	String mobile,
				 password;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clearButton:
				mobileInput.setText("");
				passwordInput.setText("");
				break;
			case R.id.historyButton:
				if (userHistory != null && userHistory.size() > 0) {
					historyPopup = new LoginPopupwindow(this, userHistory, popupListener);
					historyPopup.show(rootLayout);
				}
				break;
			case R.id.passwordToggle:
				// The toggle does nothing while the password is empty, so passwordVisible only
				// changes when there is text to reveal.
				if (!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
					if (passwordVisible) {
						passwordToggle.setImageResource(R.drawable.ic_pwd_invisible);
						passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						// Moves the cursor back to the end after the input type changes, so
						// further typing appends.
						passwordInput.setSelection(passwordInput.getText().toString().length());
						passwordVisible = false;
					} else {
						passwordToggle.setImageResource(R.drawable.ic_pwd_visible);
						passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						passwordInput.setSelection(passwordInput.getText().toString().length());
						passwordVisible = true;
					}
				}
				break;
			case R.id.loginButton : // login
				mobile = mobileInput.getText().toString().trim();
				password = passwordInput.getText().toString().trim();
				// Accepts 6 to 20 letters or digits only. For example, "abc12" fails on length and
				// "abc_1234" fails the pattern; both show the pwdError string and send no request.
				if (TextUtils.isEmpty(password)) {
					UtilityUtils.showToast(LoginActivity.this, "请输入登录密码");
				} else if (password.length() < 6 ||
						   password.length() > 20 || !password.matches("^[a-zA-Z0-9]{0,20}$")) {
					UtilityUtils.showToast(LoginActivity.this, getResources().getString(R.string.pwdError));
				} else {
					showProgress();
					// Only the md5 hash of the trimmed password is passed to the parser, and the
					// result arrives later as a message to handler.
					LoginParser.login(LoginActivity.this, mobile, CacheUtil.md5(password), handler);
				}
				break;
			case R.id.forgetPwdText:
				startActivity(new Intent(LoginActivity.this, RestPwdActivity.class));
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_login);
		// Defaults to true, so a caller that sets no extra is taken to MainActivity after a
		// successful login.
		toMainActivity = getIntent().getBooleanExtra("TO_MAINACTIVITY", true);
		initTitleBar();
		findViews();
		bindListeners();
		fillLastMobile();
		// Created after bindListeners, but it is only used when the history button builds the
		// popup, by which time it is set.
		popupListener = new PopupListener() {
			@Override
			public void setClearVisible(boolean visible) {
				if (visible) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}
			/**
			 * fill mobile
			 */
			@Override
			public void fillMobile(String mobile) {
				mobileInput.setText(mobile);
				mobileInput.setSelection(mobile.length());
			}
			@Override
			public void removeHistory(int position, long id) {
				// Drops the row from both the in-memory list and the database, so the popup and a
				// later findViews query agree.
				userHistory.remove(position);
				DataSupport.delete(UserBean.class, id);
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		historyPopup = null;
		userHistory = null;
		lastMobile = null;
		destroyProgress();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	/** 登录成功后是否跳转到MainActivity */
	boolean toMainActivity = true;
	/**
	 * Callbacks that LoginPopupwindow uses to act on this screen's mobile field and history.
	 */
	public interface PopupListener {
		void setClearVisible(boolean visible);
		void fillMobile(String mobile);
		void removeHistory(int position, long id);
	}
	
	/**
	 * A static class that holds the activity in a field; every branch of handleMessage reads state
	 * from that activity.
	 */
	private MHandler handler = new MHandler(this);
	private static class MHandler extends Handler {
		final LoginActivity activity;
		MHandler(LoginActivity activity) {
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Only messages whose what equals 2015081920 are handled; the rest fall through to
				// default.
				case 2015081920:
					activity.dismissProgress();
                    ResponseBean respose = (ResponseBean)msg.obj;
                    int code = respose.getCode();
                    // Code 1 means a response body was received; the JSON "success" field then
                    // decides between storing the user and showing "errorMsg".
                    if (code ==1){
                    	LogUtil.log("LoginActivity", "json:"+respose.getReponse());
                    	LogUtil.log("LoginActivity", "url:"+respose.getUrl());
                    	try {
							JSONObject jsonObject = new JSONObject(respose.getReponse());
							String success = jsonObject.optString("success");
							if ("true".equals(success)) {
								UserBean user =
										ParseUtil.parseUser(jsonObject.optString("result"));
								
								if(user==null){
									LogUtil.log("LoginActivity", "userbean is null");
									FailedUtil.showErrorMessage(activity, null);
									return;
								}else{
									LogUtil.log("LoginActivity", "userbean isn't null");
								}
								/* 删除该手机号的旧记录后再保存 */
								DataSupport.deleteAll(UserBean.class, "mobile = ?", activity.mobile);
								// The rows deleted just above leave this mobile with a single
								// history row, and the stored password is the md5 of the trimmed
								// input, the same hash that was sent.
								user.setPassword(CacheUtil.md5(activity.password));
								
								// Sets the application-wide user before saving, so the screen
								// started next can read it.
								AFApplication.getInstance().setUser(user);
								user.save();
								
								// FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an
								// existing MainActivity. In both branches this login screen
								// finishes.
								if (activity.toMainActivity) {
									activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								}
								activity.finish();
							} else {
                            	// Shows the server's "errorMsg" text and keeps the screen open so
                            	// the user can retry.
                            	UtilityUtils.showToast(activity, jsonObject.optString("errorMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							FailedUtil.showErrorMessage(activity,e.getMessage());
						}
                    }else if(code==-1){
                    	// Code -1 is handed to FailedUtil.onRequestFailed. Any other code only
                    	// dismisses the progress dialog.
                    	LogUtil.log("LoginActivity", "errorMsg:"+respose.getErrorMsg());
                    	FailedUtil.onRequestFailed(activity);
                    }
                    
					break;
				default:
					break;
			}
		}
	};
}
