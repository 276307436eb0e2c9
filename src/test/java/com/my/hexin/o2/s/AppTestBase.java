package com.my.hexin.o2.s;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.my.hexin.o2.s.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import o2sh.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the back-end replacement of stubs/server, started
 * afresh from its data file for each test on one port, at which the app's server setting points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PHONE = "13812345678";
    protected static final String PASSWORD = "123456";

    private static int port;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(port);
        port = server.port();
        System.setProperty(Utils.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds, as the answers come in. */
    protected static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Signs in from the launcher activity; returns the intent that opens the main screen. */
    protected Intent signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_login_cel, phone);
        type(root, R.id.et_login_pwd, password);
        root.findViewById(R.id.btn_login).performClick();
        idleUntil("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in as the first staff user and opens the main screen with its first tab loaded. */
    protected MainActivity openMain() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, signIn(PHONE, PASSWORD)).setup();
        MainActivity main = controller.get();
        idleUntil("shop activity", () -> main.mShopActivity != null);
        return main;
    }
}
