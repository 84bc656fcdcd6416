/*
 * Checks WelcomeActivity's timed handoff: after three seconds it goes to the intro pager on first
 * open and otherwise to MainActivity. MainActivity then loads products and banners from the test
 * server. A stored user with a password hash is logged in again during the splash only when the
 * server accepts that hash; otherwise main opens with no user. Main-looper time is advanced by
 * hand, so the delayed handoff runs only when idleFor is called.
 */
package com.galrera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.galrera.bean.ProductItemBean;
import com.galrera.bean.UserBean;

import com.galrera.view.main.MainActivity;
import com.galrera.view.start.SlidingIntruduceActivity;
import com.galrera.view.start.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashHandsOnToHomeWithServerData() throws Exception {
        // Clearing first_open skips the intro; commit writes synchronously, so the splash reads
        // the new value.
        AFApplication.getInstance().getSharedPreferences().edit().putBoolean("first_open", false).commit();
        Activity welcome = start(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = (MainActivity) next(welcome);
        ListView products = (ListView) main.findViewById(R.id.product_list);
        ViewPager banners = (ViewPager) main.findViewById(R.id.banner_vp);
        // The test server serves 4 products and 3 banners; the wait covers both lists filling
        // asynchronously.
        waitFor(() -> products.getAdapter().getCount() == 4 && banners.getAdapter().getCount() == 3);
        ProductItemBean first = (ProductItemBean) products.getAdapter().getItem(0);
        // Product images are resolved against the same server as the API, compared by the first 22
        // characters of its base URL.
        assertTrue(first.getImageUrl().startsWith(server.baseUrl().substring(0, 22)));
    }

    @Test
    public void firstOpenGoesToIntroAfterThreeSeconds() {
        Activity welcome = start(WelcomeActivity.class, null);
        // At 2.9 seconds nothing has started; the next 100 ms reaches the three-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SlidingIntruduceActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedUserLogsInAgainOnlyWithTheRightPassword() {
        AFApplication.getInstance().getSharedPreferences().edit().putBoolean("first_open", false).commit();
        // A hash the server doesn't accept leaves no login user, but main still opens.
        assertNull(splashWithStoredUser("0123456789abcdef0123456789abcdef"));
        // The accepted hash signs in as the stored mobile.
        UserBean user = splashWithStoredUser("e99a18c428cb38d5f260853678922e03");
        assertEquals("13800138000", user.getMobile());
    }

    private UserBean splashWithStoredUser(String passwordMd5) {
        UserBean stored = new UserBean();
        stored.setMobile("13800138000");
        stored.setPassword(passwordMd5);
        stored.save();
        Activity welcome = start(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it below.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return AFApplication.getInstance().getLoginUser();
    }
}
