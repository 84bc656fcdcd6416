package com.galrera.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galrera.bean.PolicyItemBean;
import com.galrera.view.PolicyOrder.PolicyDetailActivity;

class PolicyFragment$1 implements AdapterView.OnItemClickListener {
	final PolicyFragment fragment;

	PolicyFragment$1(PolicyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		PolicyItemBean policyItem = (PolicyItemBean) parent
		        .getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// POLICY_ID is always 1, whichever row was clicked.
		bundle.putInt("POLICY_ID", 1);
		fragment.startActivity(new Intent(fragment.getActivity(), PolicyDetailActivity.class)
		        .putExtras(bundle));
	}
}
