package com.my.hexin.o2.s;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Session end. */
public class SessionEndTest extends AppTestBase {

    @Test
    public void staleTokenShowsServersMessageAndReturnsToSignIn() throws Exception {
        MainActivity main = openMain();
        // The same staff signs in on another device: the server's token changes, the app's is stale.
        serverGet("login/login", "login_tel", PHONE, "user_pass", PASSWORD);

        // The barcode tab asks for its types and its goods: both answers end the session.
        click(main.getWindow().getDecorView(), R.id.radio_btn2);
        idleUntil("both answers", () -> ShadowToast.shownToastCount() == 2);

        assertTrue(main.isFinishing());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull("one sign-in screen, not one per answer", shadowOf(main).getNextStartedActivity());
    }
}
