/*
 * Walks the login, registration, agreement and password-reset screens against the test server. A
 * successful registration finishes the form and leaves the still-open login screen to sign in with
 * the new credentials. The form refuses an empty mobile, an empty password and two malformed
 * passwords, and the server refuses a mobile that is already taken. A reset is refused for an
 * unregistered mobile and otherwise lets a fresh login screen sign in with the new password. The
 * helpers fill the shared input ids and follow the activity a click started.
 */
package com.galrera;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galrera.view.loginReg.AgreementActivity;
import com.galrera.view.loginReg.LoginActivity;
import com.galrera.view.loginReg.RegActivity;
import com.galrera.view.loginReg.RestPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {

    /**
     * The register and reset screens share these input ids, so one helper fills both.
     */
    private static void fill(Activity a, String mobile, String password) {
        ((EditText) a.findViewById(R.id.mobile_input)).setText(mobile);
        ((EditText) a.findViewById(R.id.password_input)).setText(password);
    }

    private static void logsIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        // The wait ends only when the application holds a login user, which happens after the
        // server has answered.
        waitFor(() -> AFApplication.getInstance().getLoginUser() != null);
    }

    private static Activity fromLogin(int id) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(id).performClick();
        return next(login);
    }

    @Test
    public void registersThenLogsInFromTheSameLoginScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.right_text).performClick();
        RegActivity reg = (RegActivity) next(login);
        reg.findViewById(R.id.agreement_text).performClick();
        AgreementActivity agreement = (AgreementActivity) next(reg);
        String text = ((TextView) agreement.findViewById(R.id.argMemberText)).getText().toString();
        assertEquals(agreement.getString(R.string.agreement_mem), text);
        // This guards against an empty string resource, which would make the equality above pass
        // trivially.
        assertFalse(text.isEmpty());

        fill(reg, "13900139000", "xyz789");
        reg.findViewById(R.id.reg_button).performClick();
        // Success finishes the registration screen rather than starting another, so control falls
        // back to the login screen opened first.
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.mobileInput)).setText("13900139000");
        logsIn(login, "xyz789");
        assertEquals("13900139000", AFApplication.getInstance().getLoginUser().getMobile());
    }

    @Test
    public void registerRefusesTakenMobileAndBadInput() throws Exception {
        RegActivity reg = (RegActivity) fromLogin(R.id.right_text);
        // Each row gives a mobile, a password and the expected toast; "ab1" and "abc_123" both get
        // pwdError.
        String[][] refusals = {{"", "abc123", "请输入手机号"}, {"13900139000", "", "请输入登录密码"},
                {"13900139000", "ab1", reg.getString(R.string.pwdError)},
                {"13900139000", "abc_123", reg.getString(R.string.pwdError)}};
        for (String[] r : refusals) {
            fill(reg, r[0], r[1]);
            reg.findViewById(R.id.reg_button).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // This mobile is already registered on the server, so only the server's answer refuses it.
        fill(reg, "13800138000", "abc123");
        reg.findViewById(R.id.reg_button).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps the form open for correction.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void resetsPasswordThenLogsInWithIt() throws Exception {
        RestPwdActivity reset = (RestPwdActivity) fromLogin(R.id.forgetPwdText);
        fill(reset, "13700137000", "new456");
        reset.findViewById(R.id.reset_button).performClick();
        // The server refuses an unregistered mobile and the screen stays open.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        fill(reset, "13800138000", "new456");
        reset.findViewById(R.id.reset_button).performClick();
        waitFor(reset::isFinishing);
        // A new login screen is used, so the sign-in succeeds on the reset password alone.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("TO_MAINACTIVITY", false));
        ((EditText) login.findViewById(R.id.mobileInput)).setText("13800138000");
        logsIn(login, "new456");
        assertEquals("13800138000", AFApplication.getInstance().getLoginUser().getMobile());
    }
}
