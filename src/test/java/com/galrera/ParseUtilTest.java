/*
 * Checks ParseUtil's JSON parsing of a classify page, a classify list and a product detail.
 * Relative image and file paths gain the files host prefix, while absolute http URLs pass through
 * unchanged. Unparseable text yields an empty bean or list instead of an exception, and
 * parseProducts alone throws when it is not given a JSON array.
 */
package com.galrera;

import com.galrera.bean.ClassifyBean;
import com.galrera.bean.ProductDetailBean;
import com.galrera.util.ParseUtil;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilTest {

    /**
     * Two products: the first has a relative image path and the second is already absolute, so one
     * fixture covers both URL branches in every parser that embeds it.
     */
    private static final String PRODUCTS = "[{\"productId\":\"7\",\"imgUrl\":\"/p7.png\",\"gmtModified\":\"m\"},"
            + "{\"productId\":\"8\",\"imgUrl\":\"http://cdn/p8.png\"}]";

    @Test
    public void parsesClassifyPagesAndClassifies() {
        ClassifyBean page = ParseUtil.parseClassify("{\"cid\":3,\"cname\":\"c\",\"bgUrl\":\"/bg.png\",\"desc\":\"d\","
                + "\"products\":{\"pageNum\":2,\"pageSize\":10,\"pages\":4,\"total\":33,\"result\":" + PRODUCTS + "}}");
        assertEquals(3, page.getCid());
        assertEquals(10, page.getPageSize());
        assertEquals(4, page.getPages());
        // Page count and size come from the nested products object, and the relative bgUrl is
        // prefixed with the files host.
        assertEquals("https://files.example/bg.png", page.getBgUrl());
        assertEquals(2, page.getClassifyProduct().size());
        assertEquals("7", page.getClassifyProduct().get(0).getProductId());
        assertEquals("https://files.example/p7.png", page.getClassifyProduct().get(0).getImgUrl());
        // An image URL that already starts with http is kept as given, not prefixed.
        assertEquals("http://cdn/p8.png", page.getClassifyProduct().get(1).getImgUrl());

        ArrayList<ClassifyBean> all = ParseUtil.parseClassifies("[{\"cid\":1,\"ico\":\"/i.png\",\"cname\":\"a\",\"products\":"
                + PRODUCTS + "},{\"cid\":2,\"cname\":\"b\",\"products\":[]}]");
        assertEquals(2, all.size());
        assertEquals("https://files.example/i.png", all.get(0).getIconUrl());
        assertEquals(2, all.get(0).getClassifyProduct().size());
        // An empty products array gives an empty list, not null.
        assertEquals(0, all.get(1).getClassifyProduct().size());

        // Broken JSON still returns a bean with unset fields, so callers get no null and no
        // exception.
        assertNull(ParseUtil.parseClassify("{oops").getCname());
        assertTrue(ParseUtil.parseClassifies("<html>").isEmpty());
    }

    @Test
    public void parsesProductDetailResolvingFileUrls() {
        ProductDetailBean detail = ParseUtil.parseProductDetail("{\"id\":5,\"title\":\"t\",\"imgUrl\":\"/a.png\","
                + "\"productFeatureUrl\":\"http://x/f.html\",\"insuranceInfoUrl\":\"/info.html\",\"link_url\":\"/buy\"}");
        assertEquals("t", detail.getTitle());
        assertEquals("https://files.example/a.png", detail.getImageUrl());
        assertEquals("https://files.example/info.html", detail.getInsuranceInfoUrl());
        assertEquals("http://x/f.html", detail.getProductFeatureUrl());
        assertEquals("/buy", detail.getLinkUrl());
        // link_url is the one field left relative: "/buy" comes back unprefixed, while imgUrl and
        // insuranceInfoUrl are resolved.
        assertNull(ParseUtil.parseProductDetail("not json").getTitle());
    }

    @Test(expected = JSONException.class)
    public void malformedProductsThrow() throws JSONException {
        ParseUtil.parseProducts("{\"productId\":1}");
    }
}
