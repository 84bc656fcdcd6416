/*
 * Drives the main screen's sliding left menu under Robolectric. The menu button moves the menu's
 * horizontal scroll between a closed offset and zero, and disables the content while the menu is
 * open. The menu grid sends some cells to activities depending on whether a user is set on the
 * application. The login entry switches from a link to a masked mobile once a user exists and the
 * screen has been paused and resumed. The helpers build that user and turn a grid click into the
 * class name of the activity it started, or null.
 */
package com.galrera;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galrera.bean.UserBean;
import com.galrera.view.leftMenu.AboutActivity;
import com.galrera.view.leftMenu.MoreActivity;
import com.galrera.view.leftMenu.SetActivity;
import com.galrera.view.loginReg.LoginActivity;
import com.galrera.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    @Test
    public void menuButtonSlidesTheMenuAndDisablesTheContentWhileOpen() {
        MainActivity main = start(MainActivity.class, null);
        View menu = main.findViewById(R.id.main_slidingMenu);
        ViewGroup content = (ViewGroup) main.findViewById(R.id.activity_content);
        int closed = menu.getScrollX();
        // The closed position is a positive scroll offset, so the test keeps it to check that
        // closing returns to exactly that value rather than just to some nonzero value.
        assertTrue(closed > 0);
        main.findViewById(R.id.back_img).performClick();
        assertEquals(0, menu.getScrollX());
        // While the menu is open, the first child of the content container is disabled, so taps
        // can't act on the screen behind the menu.
        assertFalse(content.getChildAt(0).isEnabled());
        main.findViewById(R.id.back_img).performClick();
        assertEquals(closed, menu.getScrollX());
        assertTrue(content.getChildAt(0).isEnabled());
    }

    @Test
    public void gridOpensSettingsOnlyWhenLoggedInAndAboutAndMore() {
        MainActivity main = start(MainActivity.class, null);
        // Cell 3 starts nothing while no user is set, so clickGrid returns null here and only
        // returns the settings class after member() is installed.
        assertNull(clickGrid(main, 3));
        assertEquals(AboutActivity.class.getName(), clickGrid(main, 4));
        assertEquals(MoreActivity.class.getName(), clickGrid(main, 5));
        AFApplication.getInstance().setUser(member());
        assertEquals(SetActivity.class.getName(), clickGrid(main, 3));
    }

    @Test
    public void loginButtonOpensLoginOrShowsTheMaskedMobileWhenLoggedIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView login = (TextView) controller.get().findViewById(R.id.left_menu_login);
        assertEquals(controller.get().getString(R.string.log_text), login.getText().toString());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        AFApplication.getInstance().setUser(member());
        // The user was set after the screen was already shown, so the label is checked only after
        // a pause and resume.
        controller.pause().resume();
        // For the 11-digit mobile from member(), the first three and last four digits stay and the
        // middle four become asterisks.
        assertEquals("138****8000", login.getText().toString());
        assertFalse(login.isEnabled());
    }

    private static UserBean member() {
        UserBean user = new UserBean();
        user.setToken("t");
        user.setUserId("1");
        user.setMobile("13800138000");
        return user;
    }

    private static String clickGrid(MainActivity main, int position) {
        GridView grid = (GridView) main.findViewById(R.id.left_menu_grid);
        // performItemClick needs the child view at that position; the position is also passed as
        // the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        // null means the click started nothing; getNextStartedActivity also consumes the intent,
        // so each click in the grid test is checked on its own.
        return next == null ? null : next.getComponent().getClassName();
    }
}
