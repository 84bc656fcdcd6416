/*
 * Shows a title, a message and up to two text buttons. initLayout inflates the layout and finds
 * the four views, and every setter writes to those views. Until initLayout has run, the setters
 * throw on null fields.
 */
package com.galrera.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrera.R;

/**
 * A dialog with a title, a message and one or two buttons. Call initLayout before the setters.
 */
public class CustomDialog extends Dialog {

    private TextView titleView, messageView, leftButton, rightButton;

    public CustomDialog(Context context) {
        super(context);
    }

    public void initLayout() {
        // A window feature must be requested before content is set, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        titleView = (TextView) findViewById(R.id.custom_dialog_title);
        messageView = (TextView) findViewById(R.id.custom_dialog_message);
        leftButton = (TextView) findViewById(R.id.custom_dialog_left);
        rightButton = (TextView) findViewById(R.id.custom_dialog_right);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /** count 1 shows only the left button. */
    public void setButtons(int count, String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
        // Any count other than 1, including 0, shows both buttons; the right text is set even when
        // that button is hidden.
        rightButton.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
    }

    public void setButtonListeners(View.OnClickListener left, View.OnClickListener right) {
        leftButton.setOnClickListener(left);
        rightButton.setOnClickListener(right);
    }
}
