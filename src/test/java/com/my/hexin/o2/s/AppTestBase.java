package com.my.hexin.o2.s;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.util.Utils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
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
    private final List<Interceptor> steps = new ArrayList<>();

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
        client().interceptors().removeAll(steps);
    }

    private static com.squareup.okhttp.OkHttpClient client() {
        return Utils.getRetrofit("http://127.0.0.1/").client();
    }

    /** Puts a step between the app and the back end, as a network between them would. */
    protected void onTheWay(Interceptor step) {
        steps.add(step);
        client().interceptors().add(step);
    }

    /** Answers the next call to the path with an HTTP error and no body, as a failing server does. */
    protected void failNext(String path) {
        AtomicBoolean failed = new AtomicBoolean();
        onTheWay(chain -> chain.request().httpUrl().encodedPath().endsWith(path) && failed.compareAndSet(false, true)
                ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500)
                        .body(ResponseBody.create(null, "")).build()
                : chain.proceed(chain.request()));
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

    /** Taps a view and lets the fragment transactions it starts run. */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment the main screen shows. */
    protected static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_content);
    }

    /**
     * Calls the back end as the signed-in user does, signed by the app's own RequestParams, and
     * returns the JSON answer: for changes made behind the app's back.
     */
    protected String serverGet(String path, String... keysAndValues) throws Exception {
        String[] keys = new String[keysAndValues.length / 2];
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = keysAndValues[2 * i];
            values[i] = keysAndValues[2 * i + 1];
        }
        RequestParams params = new RequestParams();
        params.put(keys, values);
        String url = params.parseString("http://127.0.0.1:" + port + "/o2sh/" + path, false);
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The app's own row view for position i, bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }
}
