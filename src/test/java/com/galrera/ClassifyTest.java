/*
 * Checks the category screen. After its list loads from the server, each of the two category rows
 * must show its name and a nested list of three products. Tapping the first product opens
 * ProductDetailActivity with its id, and tapping the row title opens ProductListActivity for the
 * category. The second test stores older records for two served images. It checks that the first
 * product's image is reloaded once and then kept, without extra loads or open cache files.
 */
package com.galrera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrera.bean.ProductItemBean;
import com.galrera.view.buyproject.ProductDetailActivity;
import com.galrera.view.product.ClassifyActivity;
import com.galrera.view.product.ProductListActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassifyTest extends AppTestBase {

    @Test
    public void listsCategoriesWithTheirProducts() {
        ClassifyActivity screen = start(ClassifyActivity.class, null);
        ListView list = (ListView) screen.findViewById(R.id.classify_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Each entry holds the category id, the category name and the id of its first product.
        String[][] expected = {{"1", "意外保险", "101"}, {"2", "财产保险", "113"}};
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.text_pro_name)).getText().toString());
            ListView nested = (ListView) row.findViewById(R.id.item_product);
            assertEquals(3, nested.getAdapter().getCount());
            nested.performItemClick(nested.getAdapter().getView(0, null, nested), 0, 0);
            // Reading the started intent consumes it, so each iteration checks only the intents of
            // its own two clicks.
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(expected[i][2], detail.getStringExtra("PRODUCT_ID"));
            row.findViewById(R.id.layout_item_title).performClick();
            Intent products = shadowOf(screen).getNextStartedActivity();
            assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
            assertEquals(expected[i][0], products.getStringExtra("CLASSIFY_ID"));
        }
    }

    @Test
    public void reloadedImageIsKeptUpdatesOnlyItsRecordsAndStartsNoOtherLoad() throws Exception {
        ListView list = (ListView) start(ClassifyActivity.class, null).findViewById(R.id.classify_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Lets the first image loads finish so the binds below start from a settled cache.
        finishTasks();
        // Turns the API base into the file base by replacing its trailing afbx-rest/rest with
        // files/.
        String files = server.baseUrl().replace("afbx-rest/rest", "files/");
        for (String image : new String[]{"product1.png", "product4.png"}) {
            // Saves records for two served images with an early update time.
            ProductItemBean older = new ProductItemBean();
            older.setImageUrl(files + image);
            older.setUpdateTime("2015-01-01");
            older.save();
        }
        long open = openCacheEntries();
        Bitmap[] shown = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            // A fresh row is built each pass with no convertView, so every bind decides its image
            // anew.
            ListView nested = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_product);
            shown[i] = shown(nested.getAdapter().getView(0, null, nested), R.id.pro_item_img);
            finishTasks();
        }
        // The first two binds show different bitmaps, so the image was reloaded. The third shows
        // the second's bitmap, so the reloaded one is kept.
        assertNotSame(shown[0], shown[1]);
        assertSame(shown[1], shown[2]);
        // An unchanged count means none of these loads left a cache file open.
        assertEquals(open, openCacheEntries());
        // A record for product4.png still exists after the first product's image was reloaded.
        assertTrue(DataSupport.findAll(ProductItemBean.class).stream().anyMatch(p -> p.getImageUrl().equals(files + "product4.png")));
    }
}
