/*
 * Builds a spinner dialog with no title bar entirely in its constructor, so callers only show and
 * dismiss it.
 */
package com.galrera.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.galrera.R;

/**
 * A small "加载中..." dialog with a spinner; taps outside do not close it.
 */
public class MProgressDialog extends Dialog {

    public MProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        // A transparent window background lets only the layout's own drawing show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
