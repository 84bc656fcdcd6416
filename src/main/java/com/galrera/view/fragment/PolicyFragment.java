/*
 * Lists policies of one type in a ListView. newInstance stores the type as an argument, onCreate
 * reads it, and onCreateView fills policyItems for it and binds them through PolicyItemAdapter.
 * Types 0 to 2 each give one fixed item that differs only in its state label. Tapping a row opens
 * PolicyDetailActivity with a POLICY_ID extra.
 */
package com.galrera.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrera.R;
import com.galrera.adapter.PolicyItemAdapter;
import com.galrera.bean.PolicyItemBean;
import com.galrera.view.PolicyOrder.PolicyDetailActivity;

import java.util.ArrayList;

public class PolicyFragment extends BaseFragment {
	private int policyType;

	private ListView listView;

	private ArrayList<PolicyItemBean> policyItems;

	private void applyPolicyType() {
		// Any other type loads nothing, so the adapter gets whatever policyItems holds, which is
		// null the first time.
		switch (policyType) {
		case 0:
			loadPolicies(0);
			break;
		case 1:
			loadPolicies(1);
			break;
		case 2:
			loadPolicies(2);
			break;
		}
	}

	public static PolicyFragment newInstance(int policyType) {
		Bundle bundle = new Bundle();
		bundle.putInt("POLICY_TYPE", policyType);
		PolicyFragment fragment = new PolicyFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	// Fills the list with a sample policy for the given type.
	private void loadPolicies(int type) {
		// A new list on each call, so building the view again does not add duplicate items.
		policyItems = new ArrayList<PolicyItemBean>();
		PolicyItemBean bean = new PolicyItemBean();
		bean.setPolicyId(1);
		bean.setOrgazination("［示例保险］");
		bean.setProductName("保驾护航两全保险");

		if (type == 0) {
			bean.setStateStr("生效中全");
		} else if (type == 1) {
			bean.setStateStr("生效中");
		} else if (type == 2) {
			bean.setStateStr("已过期");
		}
		bean.setPolicyNumber("12345678909876213");
		bean.setPolicyStartTime("2015.07.20");
		bean.setPolicyEndTime("2016.07.20");
		policyItems.add(bean);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// attachToRoot is false, so the container supplies only layout params and the fragment
		// manager adds the view.
		View view = inflater.inflate(R.layout.fragment_policy, container, false);
		listView = (ListView) view.findViewById(R.id.policy_list);
		applyPolicyType();
		PolicyItemAdapter adapter = new PolicyItemAdapter(getActivity(),
		        policyItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PolicyItemClickListener(this));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the fragment to come from newInstance; without arguments getArguments() is null
		// and this throws.
		policyType = getArguments().getInt("POLICY_TYPE");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Holds the fragment so a row tap can start the detail screen from its activity.
	 */
	static class PolicyItemClickListener implements AdapterView.OnItemClickListener {
		final PolicyFragment fragment;

		PolicyItemClickListener(PolicyFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PolicyItemBean policyItem = (PolicyItemBean) parent
					.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putInt("POLICY_ID", 1);
			fragment.startActivity(new Intent(fragment.getActivity(), PolicyDetailActivity.class)
					.putExtras(bundle));
		}
	}
}
