/*
 * Tests the login screen against the test server and, in one case, a small server of its own. It
 * checks that the button is enabled only when both fields are filled, plus the clear and
 * password-visibility controls. It also covers local password checks, wrong and right logins, and
 * the history popup of the five newest stored users. The last cases are an answer without member
 * data and an unreachable server. Logged-in users are kept as UserBean rows, which rows reads back
 * newest first.
 */
package com.galrera;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrera.bean.UserBean;
import com.galrera.util.FailedUtil;
import com.galrera.view.loginReg.LoginActivity;
import com.galrera.view.main.MainActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    static final String MOBILE = "13800138000";

    /**
     * toMain goes in as TO_MAINACTIVITY; with true a successful login also starts MainActivity,
     * with false the screen only finishes.
     */
    private static LoginActivity login(boolean toMain) {
        return start(LoginActivity.class, new Intent().putExtra("TO_MAINACTIVITY", toMain));
    }

    private static void type(LoginActivity a, String mobile, String password) {
        ((EditText) a.findViewById(R.id.mobileInput)).setText(mobile);
        ((EditText) a.findViewById(R.id.passwordInput)).setText(password);
    }

    private static List<UserBean> rows() {
        // Highest ids first, so these are the five newest rows.
        return DataSupport.order("id desc").limit(5).find(UserBean.class);
    }

    @Test
    public void loginChecksInputsStoresUserAndGoesOn() throws Exception {
        LoginActivity a = login(true);
        View button = a.findViewById(R.id.loginButton);
        EditText password = (EditText) a.findViewById(R.id.passwordInput);
        // No user is stored yet, so the history button is hidden.
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.historyButton).getVisibility());
        assertFalse(button.isEnabled());
        ((EditText) a.findViewById(R.id.mobileInput)).setText(MOBILE);
        assertFalse(button.isEnabled());
        password.setText("abc123");
        assertTrue(button.isEnabled());
        // Clear empties both fields and disables the button again.
        a.findViewById(R.id.clearButton).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.mobileInput)).getText().toString());
        assertEquals("", password.getText().toString());
        assertFalse(button.isEnabled());

        type(a, MOBILE, "abc123");
        a.findViewById(R.id.passwordToggle).performClick();
        // When shown, the password uses the visible-password variation alone; when hidden, it
        // returns to the text class plus the password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        a.findViewById(R.id.passwordToggle).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // Each pair is a typed password and the toast it must give: three spaces, three letters,
        // and letters, digits and a '!'.
        String[][] refusals = {{"   ", "请输入登录密码"}, {"abc", a.getString(R.string.pwdError)},
                {"abc12!", a.getString(R.string.pwdError)}};
        for (String[] r : refusals) {
            password.setText(r[0]);
            button.performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but wrong password is refused by the server, and no user is logged in.
        password.setText("abc124");
        button.performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AFApplication.getInstance().getLoginUser());

        password.setText("abc123");
        button.performClick();
        waitFor(a::isFinishing);
        UserBean user = AFApplication.getInstance().getLoginUser();
        assertEquals(MOBILE, user.getMobile());
        // The token returned by the server is 32 characters long.
        assertEquals(32, user.getToken().length());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Logging out clears only the current user; the stored row stays and fills the form below.
        AFApplication.getInstance().setUser(null);
        LoginActivity again = login(false);
        assertEquals(View.VISIBLE, again.findViewById(R.id.historyButton).getVisibility());
        assertEquals(MOBILE, ((EditText) again.findViewById(R.id.mobileInput)).getText().toString());
        ((EditText) again.findViewById(R.id.passwordInput)).setText("abc123");
        again.findViewById(R.id.loginButton).performClick();
        waitFor(again::isFinishing);
        // With TO_MAINACTIVITY false, no screen is started.
        assertNull(shadowOf(again).getNextStartedActivity());
        List<UserBean> stored = rows();
        // A second login with the same mobile leaves one row, not two.
        assertEquals(1, stored.size());
        assertEquals(AFApplication.getInstance().getLoginUser().getToken(), stored.get(0).getToken());
        // Each login gets a new token, and the stored row holds the latest one.
        assertNotEquals(user.getToken(), stored.get(0).getToken());
    }

    @Test
    public void historyListsLastFiveUsersToFillOrRemove() {
        // Mobiles 13900000001 to 13900000006 are saved in order, so the last one has the highest
        // id.
        for (int i = 1; i <= 6; i++) {
            UserBean u = new UserBean();
            u.setMobile("1390000000" + i);
            u.save();
        }
        LoginActivity a = login(true);
        EditText mobile = (EditText) a.findViewById(R.id.mobileInput);
        // The form is filled from the newest stored user.
        assertEquals("13900000006", mobile.getText().toString());
        a.findViewById(R.id.historyButton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Newest first: row 0 is 13900000006 and row 4 is 13900000002.
            assertEquals("1390000000" + (6 - i), ((TextView) row.findViewById(R.id.login_popup_mobile)).getText().toString());
        }
        // Deletes the row for 13900000005.
        list.getAdapter().getView(1, null, list).findViewById(R.id.login_popup_delete).performClick();
        assertEquals(4, list.getAdapter().getCount());
        List<UserBean> stored = rows();
        // The database still returns five rows because 13900000001 now falls among the newest
        // five, and the second is 13900000004.
        assertEquals(5, stored.size());
        assertEquals("13900000004", stored.get(1).getMobile());
        // After the delete the list reads 06, 04, 03, 02 at the end, so position 2 is 13900000003.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("13900000003", mobile.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void loginAnswerWithoutMemberKeepsTheStoredUser() throws Exception {
        UserBean old = new UserBean();
        old.setMobile(MOBILE);
        old.save();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets a success answer whose result holds a token but no member.
        http.createContext("/", ex -> {
            byte[] body = "{\"success\":\"true\",\"result\":{\"token\":\"t\"}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        System.setProperty("afbx.api", "http://127.0.0.1:" + http.getAddress().getPort());
        LoginActivity a = login(true);
        type(a, MOBILE, "abc123");
        a.findViewById(R.id.loginButton).performClick();
        // Such an answer counts as a failure: the toast shows, the screen stays and nobody is
        // logged in.
        waitFor(() -> "操作失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        http.stop(0);
        assertFalse(a.isFinishing());
        assertNull(AFApplication.getInstance().getLoginUser());
        // The newest stored row is still the one saved first, so nothing new was written.
        assertEquals(old.getId(), rows().get(0).getId());
    }

    @Test
    public void unreachableServerAndFailureMessages() throws Exception {
        int port;
        // The port was free a moment ago and nothing is listening on it now, so the login request
        // cannot connect.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("afbx.api", "http://127.0.0.1:" + port + "/afbx-rest/rest");
        LoginActivity a = login(true);
        type(a, MOBILE, "abc123");
        a.findViewById(R.id.loginButton).performClick();
        waitFor(() -> "网络请求失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(AFApplication.getInstance().getLoginUser());
        // An empty error message falls back to the same general text as the memberless answer.
        FailedUtil.showErrorMessage(a, "");
        assertEquals("操作失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
