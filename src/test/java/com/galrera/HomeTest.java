/*
 * Exercises the home screen, which shows a banner ViewPager and a product list. Tests seed LitePal
 * with banners and products through store and check that these show at once and are then replaced
 * by the server's lists. They also check that images keep loading across stop and restart and that
 * shown images are not loaded again. Further checks cover a failed request being retried on
 * resume, lists being saved on destroy, the banner turning by itself, and back needing two presses
 * to exit. Some tests synchronize on the server object while a lifecycle step runs.
 */
package com.galrera;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import api.ApiServer;

import com.galrera.bean.AdBean;
import com.galrera.bean.ProductItemBean;
import com.galrera.util.CacheUtil;
import com.galrera.view.main.MainActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void storedListsShowAtOnceThenTheServersReplaceThem() {
        // The stored image URLs use port 1 on the loopback address, so these images cannot come
        // from the test server.
        store("http://127.0.0.1:1/p.png", 1, "http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png");
        ActivityController<MainActivity> controller;
        // Only create runs inside this block, so the assertions see the stored lists: two banners,
        // and product "900" ("90" plus index 0) first.
        synchronized (server) {
            controller = Robolectric.buildActivity(MainActivity.class).create();
            assertEquals(2, banners(controller.get()).getAdapter().getCount());
            assertEquals("900", ((ProductItemBean) products(controller.get()).getAdapter().getItem(0)).getProductId());
        }
        MainActivity main = controller.start().postCreate(null).resume().visible().get();
        // The server's lists have four products and three banners, with product 101 first.
        waitFor(() -> products(main).getAdapter().getCount() == 4 && banners(main).getAdapter().getCount() == 3);
        assertEquals("101", ((ProductItemBean) products(main).getAdapter().getItem(0)).getProductId());
        waitFor(() -> bannerShown(main));
    }

    @Test
    public void comingBackToHomeWhileImagesLoadKeepsThemLoading() throws Exception {
        String files = server.baseUrl().replace("afbx-rest/rest", "files/");
        store(files + "product1.png", 1, files + "banner1.png");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The screen is created, paused and stopped while the API is unreachable and the busy
        // request is held.
        whileFilesWait(() -> controller.setup().pause().stop());
        controller.restart().start().resume();
        MainActivity main = controller.get();
        // A row image 120 pixels wide is taken as the served product image being shown.
        waitFor(() -> products(main).getAdapter().getCount() == 4 && banners(main).getAdapter().getCount() == 3
                && rowImageWidth(main, 0) == 120 && bannerShown(main));
        // A second stop and return after everything has loaded must not clear the images.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rowImageWidth(main, 0) == 120 && bannerShown(main));
    }

    @Test
    public void shownImagesAreNotLoadedAgainNorKeptOpenAndBannerRecordsDoNotPileUp() throws Exception {
        String files = server.baseUrl().replace("afbx-rest/rest", "files/");
        store(files + "product1.png", 1, files + "banner1.png");
        long open = openCacheEntries();
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> products(main).getAdapter().getCount() == 4 && rowImageWidth(main, 0) == 120 && bannerShown(main));
        finishTasks();
        ListView list = products(main);
        // The first laid-out child, passed below as convertView for its own position.
        View row = list.getChildAt(0);
        Bitmap before = shown(row, R.id.product_image);
        // Rebinding a position into its own view must not start another load.
        list.getAdapter().getView(0, row, list);
        finishTasks();
        // The check is for the same Bitmap object, not just equal pixels.
        assertSame(before, shown(row, R.id.product_image));
        assertEquals(open, openCacheEntries());
        Set<String> banners = new TreeSet<>();
        for (AdBean ad : DataSupport.findAll(AdBean.class)) {
            // add returns false for a repeat, so a duplicate banner URL fails with that URL as the
            // message.
            assertTrue(ad.getBannerUrl(), banners.add(ad.getBannerUrl()));
        }
    }

    @Test
    public void failedProductRequestShowsMessageIsAskedAgainOnResumeAndListsAreSavedOnDestroy() throws Exception {
        store("http://127.0.0.1:1/p.png", 1, "http://127.0.0.1:1/a.png");
        // With the server stopped, the first product request cannot connect.
        server.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "访问超时".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The new server gets a new free port, so the property must be set again before the retry.
        server = ApiServer.start(0);
        System.setProperty("afbx.api", server.baseUrl());
        // Pausing and resuming makes the screen ask the server again.
        controller.pause().resume();
        waitFor(() -> products(controller.get()).getAdapter().getCount() == 4);
        controller.pause().stop().destroy();
        Set<String> saved = new TreeSet<>();
        for (ProductItemBean p : DataSupport.findAll(ProductItemBean.class)) {
            // Stored rows without a product id are skipped.
            if (p.getProductId() != null) {
                saved.add(p.getProductId());
            }
        }
        for (AdBean ad : DataSupport.findAll(AdBean.class)) {
            // Only the date part of each banner's modified time is kept.
            saved.add(ad.getGmtModified().substring(0, 10));
        }
        // String order puts the product ids before the dates because '1' sorts before '2'. Product
        // 900 is absent, so destroy replaced the stored products.
        assertEquals("[101, 102, 113, 114, 2015-08-21, 2015-08-22, 2015-08-23]", saved.toString());
    }

    @Test
    public void bannerTurnsEverySixSecondsAndWraps() {
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = banners(main);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        // After 5 s the banner has not moved yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());
        for (int expected : new int[]{1, 2, 0}) {
            // The first turn comes at 6 s (5 + 1) and the next ones 6 s apart; after item 2 the
            // pager wraps to 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(expected == 1 ? 1 : 6));
            assertEquals(expected, pager.getCurrentItem());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A real sleep past two seconds, so the next press counts as a first press again.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The second press only showed the prompt again, which makes two toasts.
        assertEquals(2, ShadowToast.shownToastCount());
        main.onBackPressed();
        // The third press comes within two seconds of the second and finishes the screen.
        assertTrue(main.isFinishing());
    }

    /** With the API unreachable, runs r while the server's files wait behind a held API request; then the API is back. */
    private void whileFilesWait(Runnable r) throws Exception {
        // Port 1 makes the app's API calls fail while r runs.
        System.setProperty("afbx.api", "http://127.0.0.1:1");
        // A real request to the test server, started while this thread holds the server's monitor.
        Thread busy = new Thread(() -> CacheUtil.downloadToStream(server.baseUrl() + "/system/get/advs", new ByteArrayOutputStream()));
        synchronized (server) {
            busy.start();
            // Gives the busy request time to reach the server before r runs.
            Thread.sleep(300);
            r.run();
            // The failed API call from r must have shown its toast before the monitor is released.
            waitFor(() -> "访问超时".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The busy request must end before the API address is restored.
        busy.join();
        System.setProperty("afbx.api", server.baseUrl());
    }

    private static void store(String productImage, int products, String... bannerUrls) {
        for (String url : bannerUrls) {
            AdBean ad = new AdBean();
            ad.setBannerUrl(url);
            ad.setGmtModified("2015-01-01");
            ad.save();
        }
        for (int i = 0; i < products; i++) {
            ProductItemBean product = new ProductItemBean();
            // Product ids are "90" followed by the index: 900, 901 and so on.
            product.setProductId("90" + i);
            product.setImageUrl(productImage);
            product.setUpdateTime("2015-01-01");
            product.save();
        }
    }

    private static ViewPager banners(MainActivity main) {
        return (ViewPager) main.findViewById(R.id.banner_vp);
    }

    private static ListView products(MainActivity main) {
        return (ListView) main.findViewById(R.id.product_list);
    }

    private static int rowImageWidth(MainActivity main, int row) {
        // getChildAt covers only laid-out rows, so the list must have been laid out; a missing or
        // non-bitmap drawable throws.
        ImageView image = (ImageView) products(main).getChildAt(row).findViewById(R.id.product_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private static boolean bannerShown(MainActivity main) {
        ImageView banner = (ImageView) main.findViewById(R.id.banner_iamge);
        // The view may not exist before the banner adapter fills the pager, hence the null check.
        return banner != null && banner.getDrawable() != null;
    }
}
