/*
 * Drives the change-password page reached from the main screen's "me" tab. Each attempt is checked
 * on several sides: the toast shown, the screen shown next, the password SPUtil keeps, and what
 * the server answers to a sign-in. One test changes the password and signs in with it. The other
 * feeds inputs the page must stop without sending anything, then tries a valid change after a
 * second sign-in has ended the session, and the server refuses it.
 */
package com.my.hexin.o2.s;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.my.hexin.o2.s.fragment.MyFragment;
import com.my.hexin.o2.s.fragment.MyResetPswFragment;
import com.my.hexin.o2.s.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change password. */
public class ResetPasswordTest extends AppTestBase {

    /**
     * Set by openResetPage so each test can later check which fragment main shows and whether it
     * is finishing.
     */
    private MainActivity main;

    /** Opens the main screen, its "me" tab and the change-password page. */
    private View openResetPage() {
        main = openMain();
        click(main.getWindow().getDecorView(), R.id.radio_btn5);
        click(shown(main).getView(), R.id.rl_my_reset_psw);
        assertTrue(shown(main) instanceof MyResetPswFragment);
        return shown(main).getView();
    }

    /**
     * Fills old, new and repeat in that order, then taps save; nothing waits here, so callers idle
     * for any server answer themselves.
     */
    private static void save(View page, String oldPwd, String newPwd, String repeat) {
        type(page, R.id.et_old_psw, oldPwd);
        type(page, R.id.et_new_psw, newPwd);
        type(page, R.id.et_repeat_new_psw, repeat);
        click(page, R.id.tv_save);
    }

    @Test
    public void newPasswordIsSavedAndNeededForTheNextSignIn() throws Exception {
        View page = openResetPage();
        save(page, PASSWORD, "abc789", "abc789");
        idleUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof MyFragment);
        assertEquals("abc789", SPUtil.getLoginData(RuntimeEnvironment.getApplication())[1]);
        // The old password now gets code 0 from login/login, whereas the refusal test expects code
        // 1 for a password that was kept.
        assertTrue(serverGet("login/login", "login_tel", PHONE, "user_pass", PASSWORD).contains("\"code\":\"0\""));
        Intent next = signIn(PHONE, "abc789");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyWrongOrMismatchedInputSendsNothingAndARefusalKeepsTheSavedPassword() throws Exception {
        View page = openResetPage();
        // Each case is old, new, repeat and the expected toast; null means the page must refuse
        // without any toast. The last two cases each raise one toast, which with the later refusal
        // makes the three counted at the end.
        String[][] cases = {
                {"", "abc789", "abc789", null},
                {PASSWORD, "", "", null},
                {PASSWORD, "abc789", "", null},
                {"654321", "abc789", "abc789", "原密码输入不正确"},
                {PASSWORD, "abc789", "abc780", "新密码输入不一致"},
        };
        for (String[] c : cases) {
            // Counting before each save lets a null case prove no toast appeared, rather than
            // reading a stale latest toast left by an earlier case.
            int toasts = ShadowToast.shownToastCount();
            save(page, c[0], c[1], c[2]);
            if (c[3] == null) {
                assertEquals(toasts, ShadowToast.shownToastCount());
            } else {
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            }
        }

        // Signing in elsewhere ends the app's session: the server refuses the change.
        serverGet("login/login", "login_tel", PHONE, "user_pass", PASSWORD);
        save(page, PASSWORD, "abc789", "abc789");
        // The refusal finishes main, which is what this wait watches for instead of a toast.
        idleUntil("the refusal", () -> main.isFinishing());

        assertEquals(3, ShadowToast.shownToastCount()); // two checks and the refusal: nothing else was sent
        Context app = RuntimeEnvironment.getApplication();
        // The stored password is still the old one, because the server refused the change.
        assertEquals(PASSWORD, SPUtil.getLoginData(app)[1]);
        assertTrue(serverGet("login/login", "login_tel", PHONE, "user_pass", PASSWORD).contains("\"code\":\"1\""));
    }
}
