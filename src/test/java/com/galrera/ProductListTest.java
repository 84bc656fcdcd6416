/*
 * Covers ProductListActivity and its RefreshAndLoadMoreListView for classify id "1". The first
 * page gives 10 products, a footer tap loads 2 more and then reports no more data, a pull-down
 * refreshes back to the first page, and a row click opens the product detail. Other tests check
 * that a failed load-more can be retried once the server is back, and that image loading survives
 * a stop and restart. They also cover reuse of a reloaded cached image, and the list's own rules
 * for when the load-more listener fires.
 */
package com.galrera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrera.bean.ProductBean;
import com.galrera.bean.ProductItemBean;
import com.galrera.view.buyproject.ProductDetailActivity;
import com.galrera.view.product.ProductListActivity;
import com.galrera.widget.RefreshAndLoadMoreListView;

import api.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProductListTest extends AppTestBase {

    private static ActivityController<ProductListActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("CLASSIFY_ID", "1");
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup();
    }

    private static int products(RefreshAndLoadMoreListView list) {
        // The adapter count includes the refresh header and load-more footer, so both are
        // subtracted to count only products.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View footer(RefreshAndLoadMoreListView list) {
        // The footer is the last adapter position.
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; x is fixed at 50 because only the
        // vertical drag matters.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Test
    public void pagesUntilNoMoreDataRefreshesAndOpensDetail() {
        // a user's taps put the window in touch mode (no keyboard selection on the first row)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ProductListActivity screen = open().get();
        RefreshAndLoadMoreListView list = (RefreshAndLoadMoreListView) screen.findViewById(R.id.listview);
        waitFor(() -> products(list) == 10);
        assertEquals("意外保险", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        assertEquals("出行、运动、日常意外，一站保障", ((TextView) screen.findViewById(R.id.desc)).getText().toString());
        View footer = footer(list);
        TextView footerText = (TextView) footer.findViewById(R.id.load_more_text);

        footer.performClick();
        // The second page adds 2 rows (12 in all), and after it the footer reports that there is
        // no more data.
        waitFor(() -> products(list) == 12);
        assertEquals("没有更多数据", footerText.getText().toString());
        footer.performClick();
        // Once no more data is reported, a further tap starts nothing: the progress stays hidden
        // and the text is unchanged.
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_progress).getVisibility());
        assertEquals("没有更多数据", footerText.getText().toString());

        // A drag from y 10 to 400 pulls the header far enough to refresh, which reloads page one
        // and drops back from 12 rows to 10.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        waitFor(() -> products(list) == 10);
        // The refresh also resets the footer to its load-more text, so paging can start over.
        assertEquals("加载更多", footerText.getText().toString());

        // Position 1 is the first product because position 0 is the header; its id "101" is passed
        // on under PRODUCT_ID.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("PRODUCT_ID"));
    }

    @Test
    public void failedLoadMoreEndsAndIsAskedAgain() throws Exception {
        ProductListActivity screen = open().get();
        RefreshAndLoadMoreListView list = (RefreshAndLoadMoreListView) screen.findViewById(R.id.listview);
        waitFor(() -> products(list) == 10);
        View footer = footer(list);
        server.stop();
        footer.performClick();
        waitFor(() -> "网络请求失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the footer goes back to its load-more text instead of no more data, so
        // the same tap can retry.
        assertEquals("加载更多", ((TextView) footer.findViewById(R.id.load_more_text)).getText().toString());
        server = ApiServer.start(0);
        // Port 0 lets the restarted server take any free port, so afbx.api is updated to its new
        // base URL before the retry.
        System.setProperty("afbx.api", server.baseUrl());
        footer.performClick();
        waitFor(() -> products(list) == 12);
    }

    @Test
    public void imagesKeepLoadingAfterComingBack() {
        ActivityController<ProductListActivity> controller = open();
        RefreshAndLoadMoreListView list = (RefreshAndLoadMoreListView) controller.get().findViewById(R.id.listview);
        waitFor(() -> products(list) == 10);
        // A full stop and restart cycle, after which the image loading must still deliver images.
        controller.pause().stop().restart().start().resume();
        // Selecting row 10 brings into view a row whose image has to load after the return.
        list.setSelection(10);
        String url = ((ProductBean) list.getItemAtPosition(10)).getImgUrl();
        waitFor(() -> {
            ImageView image = (ImageView) list.findViewWithTag(url);
            // Row images are tagged with their URL; the wait ends once the drawable is no longer
            // the loading placeholder.
            return image != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.loading;
        });
    }

    @Test
    public void reloadedImageIsKeptLeavesNoFileOpenAndStartsNoOtherLoad() throws Exception {
        RefreshAndLoadMoreListView list = (RefreshAndLoadMoreListView) open().get().findViewById(R.id.listview);
        waitFor(() -> products(list) == 10);
        // Pending image work is finished first so the cache state is settled before the stored
        // item is added.
        finishTasks();
        ProductItemBean older = new ProductItemBean();
        older.setImageUrl(((ProductBean) list.getItemAtPosition(1)).getImgUrl());
        // A stored item with row 1's image URL and an old update time makes the next bind reload
        // that image.
        older.setUpdateTime("2015-01-01");
        older.save();
        // The count of open cache entries is taken here and compared at the end, so no load may
        // leave an entry open.
        long open = openCacheEntries();
        Bitmap[] shown = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = shown(list.getAdapter().getView(1, null, list), R.id.product_image);
            finishTasks();
        }
        // The first bind's bitmap differs from the reloaded one, and the later binds share the
        // same bitmap, so only one reload happened.
        assertNotSame(shown[0], shown[1]);
        assertSame(shown[1], shown[2]);
        assertEquals(open, openCacheEntries());
    }

    @Test
    public void loadMoreOnlyWhenEnabledIdleAndNotRefreshing() {
        // A standalone list with a one-item adapter; load-more is off until setLoadMore(true), so
        // the first tap calls nothing.
        RefreshAndLoadMoreListView list = new RefreshAndLoadMoreListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[]{"a"}));
        int[] calls = {0};
        list.setOnLoadMoreLister(() -> calls[0]++);
        View footer = footer(list);
        footer.performClick();
        assertEquals(0, calls[0]);
        list.setLoadMore(true);
        footer.performClick();
        // Two taps give one call: while a load is in progress, further taps are ignored until
        // onLoadMoreComplete.
        footer.performClick();
        assertEquals(1, calls[0]);
        list.onLoadMoreComplete();
        // autoRefresh puts the list into refreshing, which blocks load-more until
        // onRefreshComplete.
        list.autoRefresh();
        footer.performClick();
        assertEquals(1, calls[0]);
        list.onRefreshComplete();
        footer.performClick();
        assertEquals(2, calls[0]);
    }
}
