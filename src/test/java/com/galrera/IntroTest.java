/*
 * Checks the intro pager. It has three pages, and the skip button does nothing before the last
 * page. On the last page skip opens the home screen, finishes the intro and stores first_open as
 * false in the "config" preferences.
 */
package com.galrera;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.galrera.view.main.MainActivity;
import com.galrera.view.start.SlidingIntruduceActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroTest extends AppTestBase {

    @Test
    public void skipOnTheLastPageOpensHomeAndRemembersTheFirstOpen() {
        SlidingIntruduceActivity intro = start(SlidingIntruduceActivity.class, null);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        intro.findViewById(R.id.skip).performClick();
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(intro.isFinishing());
        pager.setCurrentItem(2);
        intro.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // The default of true means this passes only if false was actually written.
        assertFalse(intro.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("first_open", true));
    }
}
