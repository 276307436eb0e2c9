/*
 * Drives the sign-in screen through Robolectric with a good phone and password pair, each kind of
 * rejected input, and a missing network. A sign-in counts as a success when the screen starts
 * MainActivity with the User extra, and the push id upload counts when its log line appears under
 * the "O2_TAG" tag. A rejection shows as the latest toast with no activity started. Server answers
 * arrive later than the click, so those checks go through idleUntil with a named condition instead
 * of being asserted at once.
 */
package com.my.hexin.o2.s;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.my.hexin.o2.s.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and sign in. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void goodPairOpensMainScreenUploadsPushIdAndIsFilledInNextTime() {
        Intent main = signIn(PHONE, PASSWORD);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        User user = main.getParcelableExtra("User");
        assertEquals(PHONE, user.getUser_phone());
        // The upload's success shows up in the log only after the main screen is started, so the
        // test waits for that line instead of checking it straight away.
        idleUntil("push client id upload", () -> ShadowLog.getLogsForTag("O2_TAG").stream()
                .anyMatch(log -> log.msg.startsWith("pushCID UPLOAD SUCCEED")));

        // A fresh screen built after the sign-in must already hold the pair just used, so the pair
        // has to outlive the first activity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, again.getCel());
        assertEquals(PASSWORD, again.getPwd());
    }

    @Test
    public void badInputGivesOneToastEachAndBadPairTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        // Each case is phone, password and expected toast: an empty phone, a ten-digit phone, then
        // a valid phone with an empty password. These checks must fail before any request, because
        // each toast is read right after the click with no waiting.
        String[][] cases = {
                {"", "x", login.getString(R.string.cel_null_error)},
                {"1381234567", "x", login.getString(R.string.cel_format_error)},
                {PHONE, "", login.getString(R.string.pwd_error)},
        };
        for (String[] c : cases) {
            type(root, R.id.et_login_cel, c[0]);
            type(root, R.id.et_login_pwd, c[1]);
            root.findViewById(R.id.btn_login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // Clearing the toasts means the wait below stops only on a toast raised by the answer to
        // the wrong password, not on one left from the cases above.
        ShadowToast.reset();
        type(root, R.id.et_login_cel, PHONE);
        type(root, R.id.et_login_pwd, "wrong");
        root.findViewById(R.id.btn_login).performClick();
        idleUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertNull(shadowOf(login).getNextStartedActivity());

        // failNext is set before the click, so this sign-in with the good pair is expected to fail
        // on the server side; the wait dialog shown on the click must then close, and no screen
        // may start.
        failNext("login/login");
        type(root, R.id.et_login_cel, PHONE);
        type(root, R.id.et_login_pwd, PASSWORD);
        root.findViewById(R.id.btn_login).performClick();
        // The dialog is taken right after the click while it is the latest one; a later dialog
        // would change what getLatestDialog returns.
        Dialog wait = ShadowDialog.getLatestDialog();
        idleUntil("the wait dialog to close on a server error", () -> !wait.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noNetworkWarnsAndItsButtonOpensWirelessSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen find no connection when it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Running the main looper first lets work queued during start finish before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
    }
}
