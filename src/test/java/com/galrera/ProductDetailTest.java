/*
 * Exercises ProductDetailActivity against the test API server from AppTestBase. The screen loads
 * product "101" asynchronously and shows three tabs, whose fragments are hidden rather than
 * replaced when switching. Buying is gated behind a logged-in user, and the buy link and notes
 * page open with URLs resolved against the files path. It also covers a response that arrives
 * after the screen is stopped or destroyed, an unknown product id, and a stopped server. Each test
 * waits for the title text before touching the UI because nothing is filled in until the product
 * answer is applied.
 */
package com.galrera;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galrera.bean.UserBean;
import com.galrera.view.WebViewActivity;
import com.galrera.view.buyproject.InsureKnowActivity;
import com.galrera.view.buyproject.ProductDetailActivity;
import com.galrera.view.fragment.ProductFragment;
import com.galrera.view.loginReg.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends AppTestBase {

    /**
     * The product id travels as a String extra under PRODUCT_ID.
     */
    private static ProductDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("PRODUCT_ID", id);
        return start(ProductDetailActivity.class, intent);
    }

    /**
     * Only a token, a user id and a mobile are set, which is what the buy button checks against in
     * these tests.
     */
    private static void logIn() {
        UserBean user = new UserBean();
        user.setToken("t0k3n");
        user.setUserId("1");
        user.setMobile("13800138000");
        AFApplication.getInstance().setUser(user);
    }

    @Test
    public void showsProductTabsAndFoldingSections() {
        ProductDetailActivity detail = open("101");
        TextView title = (TextView) detail.findViewById(R.id.title_text);
        waitFor(() -> "综合意外保障".equals(title.getText().toString()));
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tablayout_product_detail);
        // Three tabs are shown, and the first tab's fragment is attached before any selection.
        assertEquals(3, tabs.getTabCount());
        Fragment first = detail.getSupportFragmentManager().findFragmentById(R.id.tab_fragment_container);
        assertTrue(first instanceof ProductFragment);

        tabs.getTabAt(1).select();
        // Fragment transactions from the tab selection run on the main looper, so it is idled
        // before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment second = detail.getSupportFragmentManager().findFragmentById(R.id.tab_fragment_container);
        assertNotSame(first, second);
        // The first fragment is hidden, not removed, so going back to tab 0 keeps its state.
        assertTrue(first.isHidden());
        View page = second.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.html_container).getVisibility());
        // Each pair holds a toggle and the web view it folds; every section starts collapsed and
        // each click flips it.
        int[][] sections = {{R.id.read_toggle, R.id.read_html_webview}, {R.id.insure_toggle, R.id.insure_html_webview}};
        for (int[] s : sections) {
            View html = page.findViewById(s[1]);
            assertEquals(View.GONE, html.getVisibility());
            page.findViewById(s[0]).performClick();
            assertEquals(View.VISIBLE, html.getVisibility());
            page.findViewById(s[0]).performClick();
            assertEquals(View.GONE, html.getVisibility());
        }
    }

    @Test
    public void buyNeedsLoginThenOpensLinkAndNotesOpen() {
        ProductDetailActivity detail = open("101");
        TextView title = (TextView) detail.findViewById(R.id.title_text);
        waitFor(() -> "综合意外保障".equals(title.getText().toString()));
        View buy = detail.findViewById(R.id.button_buy_product);
        buy.performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, not only when it is true.
        assertFalse(login.getBooleanExtra("TO_MAINACTIVITY", true));

        logIn();
        buy.performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The buy link resolves against the same host as the API: the /afbx-rest/rest suffix of
        // the base URL is swapped for /files/link.html.
        assertEquals(server.baseUrl().replace("/afbx-rest/rest", "/files/link.html"), web.getStringExtra("WEBVIEW_URL"));

        detail.findViewById(R.id.insurance_know_layout).performClick();
        Intent notes = shadowOf(detail).getNextStartedActivity();
        assertEquals(InsureKnowActivity.class.getName(), notes.getComponent().getClassName());
        assertTrue(notes.getStringExtra("HTML_URL").endsWith("/files/insurance_info.html"));
    }

    @Test
    public void answerArrivingAfterLeavingIsShownOnReturnOrDropped() throws InterruptedException {
        Intent intent = new Intent().putExtra("PRODUCT_ID", "101");
        ActivityController<ProductDetailActivity> home, back;
        // Inside the lock both screens are built, home moves to tab 1, home is stopped and back is
        // destroyed, so the answer always arrives after both have been left.
        synchronized (server) { // the replacement answers once both screens are left
            home = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
            back = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
            ((TabLayout) home.get().findViewById(R.id.tablayout_product_detail)).getTabAt(1).select();
            home.pause().stop();
            back.pause().stop().destroy();
        }
        TextView title = (TextView) home.get().findViewById(R.id.title_text);
        waitFor(() -> "综合意外保障".equals(title.getText().toString()));
        // Gives any late callback aimed at the destroyed screen time to reach the main looper, and
        // idle then runs it, so a crash there fails the test.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // On return, home must show tab 1's fragment with its content visible, showing that the
        // answer that arrived while stopped was applied.
        home.restart().resume();
        ProductFragment shown = (ProductFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.tab_fragment_container);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.html_container).getVisibility());
    }

    @Test
    public void unknownProductAndFailedRequestShowMessages() {
        ProductDetailActivity unknown = open("999");
        // Id "999" is unknown to the server, which leads to the not-found toast.
        waitFor(() -> "产品不存在".equals(ShadowToast.getTextOfLatestToast()));
        logIn();
        unknown.findViewById(R.id.button_buy_product).performClick();
        unknown.findViewById(R.id.insurance_know_layout).performClick();
        ((TabLayout) unknown.findViewById(R.id.tablayout_product_detail)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // With no product loaded, buy and notes start no activity, and selecting the third tab
        // attaches no fragment.
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertNull(unknown.getSupportFragmentManager().findFragmentById(R.id.tab_fragment_container));
        // Stopping the server makes the next load fail, which produces the network-error toast.
        server.stop();
        open("101");
        waitFor(() -> "网络请求失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
