package com.galrera;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrera.view.buyproject.ProductDetailActivity;
import com.galrera.view.product.ClassifyActivity;
import com.galrera.view.product.ProductListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClassifyTest extends AppTestBase {

    @Test
    public void listsCategoriesWithTheirProducts() {
        ClassifyActivity screen = start(ClassifyActivity.class, null);
        ListView list = (ListView) screen.findViewById(R.id.classify_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String[][] expected = {{"1", "意外保险", "101"}, {"2", "财产保险", "113"}};
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.text_pro_name)).getText().toString());
            ListView nested = (ListView) row.findViewById(R.id.item_product);
            assertEquals(3, nested.getAdapter().getCount());
            nested.performItemClick(nested.getAdapter().getView(0, null, nested), 0, 0);
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(expected[i][2], detail.getStringExtra("PRODUCT_ID"));
            row.findViewById(R.id.layout_item_title).performClick();
            Intent products = shadowOf(screen).getNextStartedActivity();
            assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
            assertEquals(expected[i][0], products.getStringExtra("CLASSIFY_ID"));
        }
    }
}
