/*
 * Handles the confirm button of the exit dialog: it logs the user out through UserUtil, closes the
 * dialog, then finishes the screen, so context must be a SetActivity or the cast throws.
 */
package com.galrera.util;

import android.content.Context;
import android.view.View;

import com.galrera.view.leftMenu.SetActivity;
import com.galrera.widget.dialog.CustomDialog;

final class LogoutClickListener implements View.OnClickListener {

    final CustomDialog dialog;
    final Context context;

    LogoutClickListener(CustomDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        UserUtil.logout();

        dialog.dismiss();
        // 退出后取消设置界面
        ((SetActivity) context).finish();
    }
}
