package com.galrera.view.buyproject;

import android.widget.RadioButton;

import com.galrera.util.LogUtil;
import com.galrera.widget.FlowRadioGroup;
import com.galrera.widget.FlowRadioGroup$OnCheckedChangeListener;

class ProductDetailActivity$3 implements FlowRadioGroup$OnCheckedChangeListener {

	@Override
	public void a(FlowRadioGroup group, int checkedId) {
		// Logs the text of the button whose id equals checkedId. If no button matches, nothing is
		// logged.
		for (int i = 0; i < group.getRadioButtonCount(); i++) {
			RadioButton radioButton = group.a(i);
			if (checkedId == radioButton.getId()) {
				LogUtil.a("radio", "radio:" + radioButton.getText());
			}
		}
	}
}
