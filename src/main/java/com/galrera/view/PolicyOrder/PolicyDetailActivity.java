/*
 * Detail screen for one policy: it sets up the shared title bar with a back icon and no right
 * button, then shows the id passed in the POLICY_ID extra.
 */
package com.galrera.view.PolicyOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrera.R;
import com.galrera.view.main.SwipeBackActivity;

/**
 * 保单详情: shows the number of the policy passed as the POLICY_ID extra.
 */
public class PolicyDetailActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_detail);
		initView("保单详情");
		setLeftImageResource(R.drawable.back);
		setRightVisibility(View.GONE);
		// 0 when the starting intent has no POLICY_ID extra.
		int policyId = getIntent().getIntExtra("POLICY_ID", 0);
		((TextView) findViewById(R.id.policy_id_text)).setText("保单编号：" + policyId);
	}
}
