/*
 * Tests the profile tab of the main screen: the user and shop details it shows, the exit dialog,
 * emptying the cache, and the about page. openMy opens the tab and waits until the portrait has
 * loaded at 200 pixels wide, so each test starts from a fully drawn profile. The main activity it
 * opens is kept in main for the checks on started activities and on the shown fragment. Dialog
 * buttons are pressed on whichever dialog Robolectric saw last.
 */
package com.my.hexin.o2.s;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.hexin.o2.s.fragment.MyAboutFragment;
import com.my.hexin.o2.s.fragment.MyFragment;
import com.my.hexin.o2.s.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, clearing the cache and the about page. */
public class MyFragmentTest extends AppTestBase {

    /**
     * Set by openMy; the tests read started intents and the shown fragment from it, so openMy must
     * run first.
     */
    private MainActivity main;

    /** Opens the main screen, then its "me" tab, and waits for the portrait (Picasso, 200x200). */
    private View openMy() {
        main = openMain();
        click(main.getWindow().getDecorView(), R.id.radio_btn5);
        assertTrue(shown(main) instanceof MyFragment);
        View my = shown(main).getView();
        ImageView icon = my.findViewById(R.id.cv_my_icon);
        // Only a bitmap 200 pixels wide counts, which tells the loaded portrait apart from
        // whatever the view showed before.
        idleUntil("the portrait", () -> {
            // Picasso hands its results over after a delay of the (paused) clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Drawable d = icon.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 200;
        });
        return my;
    }


    /**
     * Clicks a button by id on the latest dialog, so it has to be called right after the click
     * that opened that dialog.
     */
    private static void press(int sweetButton) {
        ShadowDialog.getLatestDialog().findViewById(sweetButton).performClick();
    }

    @Test
    public void profileShowsTheUserAndExitAsksThenClearsTheSavedUserAndOpensLogin() {
        View my = openMy();
        assertEquals(PHONE, text(my, R.id.my_phone_num_tv));
        assertEquals("张晓梅", text(my, R.id.my_name_tv));
        assertEquals("衣尚时装店", text(my, R.id.my_shop_name_tv));
        assertEquals("和信时代广场", text(my, R.id.my_mall_name_tv));
        // The cache label must be "0K", whole bytes such as "512B", or one decimal with a K, M or
        // G unit such as "2.9KB".
        assertTrue(text(my, R.id.tv_data_cache).matches("0K|\\d+B|\\d+\\.\\d[KMG]B"));

        Context app = RuntimeEnvironment.getApplication();
        click(my, R.id.btn_exit);
        // Cancelling must leave the saved user "2001" in place and start nothing.
        press(cn.pedant.SweetAlert.R.id.cancel_button);
        assertEquals("2001", SPUtil.getUserData(app).getUser_id());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(my, R.id.btn_exit);
        // Confirming must clear both the saved id and the token, start LoginActivity and finish
        // the main screen.
        press(cn.pedant.SweetAlert.R.id.confirm_button);
        assertNull(SPUtil.getUserData(app).getUser_id());
        assertNull(SPUtil.getUserData(app).getUser_token());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void confirmingTheDialogEmptiesTheCachesAndShowsTheNewSize() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File pics = new File(cache, "pics");
        // mkdirs must return true, so no pics folder may exist yet. The 3000-byte file is written
        // before the tab opens, so the first label is in kilobytes and the drop to "0K" after
        // clearing can be seen.
        assertTrue(pics.mkdirs());
        Files.write(new File(pics, "a.jpg").toPath(), new byte[3000]);
        View my = openMy();
        assertTrue(text(my, R.id.tv_data_cache).endsWith("KB"));

        click(my, R.id.rl_clear_cache);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();

        // The whole cache folder must be empty afterwards, not only the pics folder written here.
        assertEquals(0, cache.list().length);
        assertEquals("0K", text(my, R.id.tv_data_cache));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutOpensFromMyAndItsBackReturns() {
        View my = openMy();
        click(my, R.id.rl_about);
        assertTrue(shown(main) instanceof MyAboutFragment);

        click(shown(main).getView(), R.id.iv_back);
        assertTrue(shown(main) instanceof MyFragment);
    }
}
