/*
 * Feedback form: the send button checks the text, then hands the user's mobile and the text to
 * FormActivity.send. FormActivity shows the progress and the errors, and onSuccess thanks the user
 * and closes the screen.
 */
package com.galrera.view.leftMenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galrera.R;
import com.galrera.util.UserUtil;
import com.galrera.util.UtilityUtils;
import com.galrera.view.FormActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: sends the logged-in user's feedback text.
 */
public class FeedbackActivity extends FormActivity {

	private EditText contentInput;

	private void sendFeedback() {
		// Trimmed, so text made only of spaces counts as empty and no request is sent.
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			UtilityUtils.showToast(this, "请输入反馈内容");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The mobile comes from UserUtil, not from a field on this screen.
		params.put("mobile", UserUtil.getMobile());
		params.put("content", content);
		send("/system/feedback", 2015082510, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView("意见反馈");
		setLeftImageResource(R.drawable.back);
		setRightVisibility(View.GONE);
		contentInput = (EditText) findViewById(R.id.feedback_input);
		findViewById(R.id.send_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
	}

	@Override
	protected void onSuccess() {
		UtilityUtils.showToast(this, "感谢您的反馈");
		finish();
	}
}
