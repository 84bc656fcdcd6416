/*
 * Robolectric checks of the web screens: the notice title and loaded address, HTML shown by a
 * task, and closing by back press or a long right swipe.
 */
package com.galrera;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrera.task.ShowHtmlTask;
import com.galrera.view.WebViewActivity;
import com.galrera.view.buyproject.InsureKnowActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTestBase {

    /**
     * Sends down, two moves and up along the window's middle row, 20 ms apart, from x=5 to
     * toFraction of the width; with width 1000 and 0.6 the moves reach 300 and 600.
     */
    private static void swipe(Activity a, float toFraction) {
        View decor = a.getWindow().getDecorView();
        float w = decor.getWidth(), y = decor.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float[][] steps = {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, w * toFraction / 2},
                {MotionEvent.ACTION_MOVE, w * toFraction}, {MotionEvent.ACTION_UP, w * toFraction}};
        for (float[] s : steps) {
            MotionEvent e = MotionEvent.obtain(t, t += 20, (int) s[0], s[1], y, 0);
            decor.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void insureKnowShowsItsTitleAndLoadsHtmlUrl() {
        // A base ending in /afbx-rest/rest becomes the same host and port with /files/clause.html.
        String url = server.baseUrl().replace("/afbx-rest/rest", "/files/clause.html");
        InsureKnowActivity know = start(InsureKnowActivity.class, new Intent().putExtra("HTML_URL", url));
        assertEquals("投保须知", ((TextView) know.findViewById(R.id.title_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) know.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void htmlTaskShowsTheGivenHtmlInItsView() {
        TextView text = new TextView(start(WebViewActivity.class, new Intent()));
        new ShowHtmlTask(text).execute("<b>保障</b>说明");
        // Polls rather than asserting once, as the text may be set after execute returns; the bold
        // tags are not part of the shown text.
        waitFor(() -> "保障说明".equals(text.getText().toString()));
    }

    @Test
    public void secondaryScreenClosesOnBackAndLongRightSwipe() {
        Intent intent = new Intent().putExtra("WEBVIEW_URL", "about:blank");
        WebViewActivity web = start(WebViewActivity.class, intent);
        assertTrue(web.getWindow().getDecorView().getWidth() > 0);
        // Swipe lengths scale with the width checked above; a 20% swipe leaves the screen open and
        // a 60% one closes it.
        swipe(web, 0.2f);
        assertFalse(web.isFinishing());
        swipe(web, 0.6f);
        assertTrue(web.isFinishing());
        WebViewActivity back = start(WebViewActivity.class, intent);
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
