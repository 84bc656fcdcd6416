/*
 * RadioGroup with helpers that count and fetch only the RadioButton children, skipping any other
 * views placed among them; it also declares a listener type that takes a FlowRadioGroup.
 */
package com.galrera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup that gives access to its RadioButton children by index.
 */
public class FlowRadioGroup extends RadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRadioButtonCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton) {
                count++;
            }
        }
        return count;
    }

    /** Returns the index-th RadioButton child, or null if there are fewer. */
    public RadioButton getRadioButtonAt(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // index is decremented only for RadioButtons, because && skips the right side for
            // other views. With children TextView, button, button and index 1, the first button
            // takes index from 1 to 0 and the second matches. A negative index never reaches 0, so
            // the method returns null.
            if (getChildAt(i) instanceof RadioButton && index-- == 0) {
                return (RadioButton) getChildAt(i);
            }
        }
        return null;
    }
}
