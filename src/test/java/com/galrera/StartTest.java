package com.galrera;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.galrera.bean.ProductItemBean;

import com.galrera.view.main.MainActivity;
import com.galrera.view.start.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashHandsOnToHomeWithServerData() throws Exception {
        AFApplication.getInstance().getSharedPreferences().edit().putBoolean("first_open", false).commit();
        Activity welcome = start(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = (MainActivity) next(welcome);
        ListView products = (ListView) main.findViewById(R.id.product_list);
        ViewPager banners = (ViewPager) main.findViewById(R.id.banner_vp);
        waitFor(() -> products.getAdapter().getCount() == 4 && banners.getAdapter().getCount() == 3);
        ProductItemBean first = (ProductItemBean) products.getAdapter().getItem(0);
        assertTrue(first.getImageUrl().startsWith(server.baseUrl().substring(0, 22)));
    }
}
