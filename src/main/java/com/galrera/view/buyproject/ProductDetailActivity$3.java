package com.galrera.view.buyproject;

import android.widget.RadioButton;

import com.galrera.util.LogUtil;
import com.galrera.widget.FlowRadioGroup;

class ProductDetailActivity$3 implements FlowRadioGroup.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
		// Logs the text of the button whose id equals checkedId. If no button matches, nothing is
		// logged.
		for (int i = 0; i < group.getRadioButtonCount(); i++) {
			RadioButton radioButton = group.getRadioButtonAt(i);
			if (checkedId == radioButton.getId()) {
				LogUtil.debug("radio", "radio:" + radioButton.getText());
			}
		}
	}
}
