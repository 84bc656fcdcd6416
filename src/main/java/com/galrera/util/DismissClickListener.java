/*
 * Closes the given CustomDialog when clicked; WidgetUtil uses it for the cancel button of the exit
 * dialog.
 */
package com.galrera.util;

import android.view.View;

import com.galrera.widget.dialog.CustomDialog;

final class DismissClickListener implements View.OnClickListener {

    final CustomDialog dialog;

    DismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
