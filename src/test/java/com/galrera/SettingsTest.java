/*
 * Logs in through LoginActivity before each test, then checks the settings screen. Feedback is
 * refused while empty and otherwise reaches the server. Logout asks first in a custom dialog:
 * cancel keeps the user and the stored token. Confirm finishes the screen, clears the
 * application's user and blanks the stored token and password while keeping the mobile.
 */
package com.galrera;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galrera.bean.UserBean;
import com.galrera.view.leftMenu.FeedbackActivity;
import com.galrera.view.leftMenu.SetActivity;
import com.galrera.view.loginReg.LoginActivity;
import com.galrera.widget.dialog.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class SettingsTest extends AppTestBase {

    @Before
    public void logIn() {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("TO_MAINACTIVITY", false));
        ((EditText) login.findViewById(R.id.mobileInput)).setText("13800138000");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("abc123");
        login.findViewById(R.id.loginButton).performClick();
        // Each test starts only after the application holds the logged-in user.
        waitFor(() -> AFApplication.getInstance().getLoginUser() != null);
    }

    private static UserBean stored() {
        // Picks the newest stored UserBean by descending id; the limit only caps the query.
        return DataSupport.order("id desc").limit(5).find(UserBean.class).get(0);
    }

    private static void press(Dialog dialog, int id, String text) {
        TextView button = (TextView) dialog.findViewById(id);
        assertEquals(text, button.getText().toString());
        button.performClick();
        // Either button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyThenSent() throws Exception {
        SetActivity set = start(SetActivity.class, null);
        set.findViewById(R.id.feedback_row).performClick();
        FeedbackActivity feedback = (FeedbackActivity) next(set);
        feedback.findViewById(R.id.send_button).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_input)).setText("页面很好用");
        feedback.findViewById(R.id.send_button).performClick();
        waitFor(feedback::isFinishing);
        // server.feedbacks lists what the test server received.
        assertTrue(server.feedbacks().contains("页面很好用"));
    }

    @Test
    public void logoutAsksThenClearsTokenAndUser() {
        SetActivity set = start(SetActivity.class, null);
        String token = stored().getToken();
        set.findViewById(R.id.logout_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        // The right button reads cancel; the left one, pressed later, confirms the exit.
        press(dialog, R.id.custom_dialog_right, "取消");
        assertFalse(set.isFinishing());
        assertNotNull(AFApplication.getInstance().getLoginUser());
        // Cancelling leaves the stored token untouched.
        assertEquals(token, stored().getToken());

        set.findViewById(R.id.logout_btn).performClick();
        press(ShadowDialog.getLatestDialog(), R.id.custom_dialog_left, "退出");
        assertTrue(set.isFinishing());
        assertNull(AFApplication.getInstance().getLoginUser());
        UserBean user = stored();
        assertEquals("13800138000", user.getMobile());
        // Logout blanks the token and password to empty strings instead of deleting the row, so
        // the mobile is still stored.
        assertEquals("", user.getToken());
        assertEquals("", user.getPassword());
    }
}
