/*
 * Checks the main screen after sign-in: the user it saves, the shop it loads, the fragment each
 * bottom tab shows, and how the back key leaves it. Back from the about page returns to the
 * profile tab without the toast. From a tab, a first press shows PRESS_AGAIN and a quick second
 * press finishes the activity. A second press more than two seconds later only asks again.
 */
package com.my.hexin.o2.s;

import android.view.View;

import com.my.hexin.o2.s.bean.User;
import com.my.hexin.o2.s.fragment.MyAboutFragment;
import com.my.hexin.o2.s.fragment.MyFragment;
import com.my.hexin.o2.s.fragment.OrderFragment;
import com.my.hexin.o2.s.fragment.SalesFragment;
import com.my.hexin.o2.s.fragment.ScanFragment;
import com.my.hexin.o2.s.fragment.UnderFragment;
import com.my.hexin.o2.s.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen and its tabs. */
public class MainActivityTest extends AppTestBase {

    /**
     * Toast text expected from a first back press; it is compared exactly, so it must match the
     * app's string.
     */
    private static final String PRESS_AGAIN = "再按一次退出登录！";

    @Test
    public void savesUserAsksShopActivitySwitchesTabsAndBackReturnsOrLeaves() {
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();

        User saved = SPUtil.getUserData(main);
        assertEquals(PHONE, saved.getUser_phone());
        assertEquals(main.user.getUser_token(), saved.getUser_token());
        assertEquals("衣尚时装店", main.mShopActivity.getStore_name());
        assertTrue(shown(main) instanceof OrderFragment);

        // Tabs are clicked in this order, and each must show the fragment at the same index;
        // ending on radio_btn5 leaves the profile tab open for the about row below.
        int[] tabs = {R.id.radio_btn2, R.id.radio_btn3, R.id.radio_btn4, R.id.radio_btn1, R.id.radio_btn5};
        Class<?>[] fragments = {ScanFragment.class, SalesFragment.class, UnderFragment.class,
                OrderFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(root, tabs[i]);
            assertEquals(fragments[i], shown(main).getClass());
        }

        click(root, R.id.rl_about);
        assertTrue(shown(main) instanceof MyAboutFragment);
        main.onBackPressed();
        assertTrue(shown(main) instanceof MyFragment);
        // Leaving the about page must not count as the first of the two presses.
        assertFalse(PRESS_AGAIN.equals(ShadowToast.getTextOfLatestToast()));

        main.onBackPressed();
        assertEquals(PRESS_AGAIN, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondPressAfterTwoSecondsAsksAgain() {
        MainActivity main = openMain();
        main.onBackPressed();
        long firstPress = System.currentTimeMillis();
        // Waits until more than 2100 ms have passed since the first press, beyond the two-second
        // window, so the next press counts as a new first press.
        idleUntil("two seconds", () -> System.currentTimeMillis() - firstPress > 2100);
        ShadowToast.reset();

        main.onBackPressed();
        assertEquals(PRESS_AGAIN, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
