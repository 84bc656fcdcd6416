/*
 * Checks two side-menu screens. On the about screen, the update row must report by toast, and the
 * call row must open a dialog whose message is the shown phone number. That dialog's right button
 * must close it and start a dial intent for the number. On the more screen, the recharge row must
 * open the web screen with its title and load the URL passed to it.
 */
package com.galrera;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrera.view.WebViewActivity;
import com.galrera.view.leftMenu.AboutActivity;
import com.galrera.view.leftMenu.MoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AboutMoreTest extends AppTestBase {

    @Test
    public void aboutReportsUpdateAndDialsThePhone() {
        AboutActivity about = start(AboutActivity.class, null);
        about.findViewById(R.id.check_update_row).performClick();
        // The update toast appears only after work posted to the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

        String phone = ((TextView) about.findViewById(R.id.phone_text)).getText().toString();
        about.findViewById(R.id.call_row).performClick();
        // The latest dialog shown is the call confirmation opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(phone, ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString());
        TextView dial = (TextView) dialog.findViewById(R.id.custom_dialog_right);
        assertEquals("拨打", dial.getText().toString());
        dial.performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + phone, intent.getData().toString());
    }

    @Test
    public void moreOpensRechargePage() throws Exception {
        MoreActivity more = start(MoreActivity.class, null);
        more.findViewById(R.id.recharge_row).performClick();
        // next builds the web screen from the intent that the more screen recorded.
        WebViewActivity web = (WebViewActivity) next(more);
        assertEquals("话费充值", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        String url = web.getIntent().getStringExtra("WEBVIEW_URL");
        assertTrue(url.startsWith("https://"));
        // The shadow records the last URL handed to the WebView, so this shows that the extra
        // reached the load.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
