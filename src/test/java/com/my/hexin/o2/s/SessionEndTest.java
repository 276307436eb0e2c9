package com.my.hexin.o2.s;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: session end. */
public class SessionEndTest extends AppTestBase {

    @Test
    public void staleTokenShowsServersMessageAndReturnsToSignIn() throws Exception {
        MainActivity main = openMain();
        // The same staff signs in on another device: the server's token changes, the app's is stale.
        serverGet("login/login", "login_tel", PHONE, "user_pass", PASSWORD);

        click(main.getWindow().getDecorView(), R.id.radio_btn3);
        idleUntil("the session's end", main::isFinishing);

        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
