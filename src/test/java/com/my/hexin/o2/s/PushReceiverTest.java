/*
 * Checks that a broadcast with the push action resolves, through the package manager, to exactly
 * one receiver, GetuiPushReceiver, and that Robolectric's registered receiver for it is an
 * instance of that class. It then delivers the broadcast and runs it so the receiver's body
 * executes.
 */
package com.my.hexin.o2.s;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages. */
public class PushReceiverTest extends AppTestBase {

    @Test
    public void thePushServicesBroadcastResolvesToTheReceiverWhichHandlesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Receiver lookup matches on the action string; the "action" extra of 10001 only matters
        // to the receiver's body once it is delivered.
        Intent push = new Intent("com.igexin.sdk.action.com.my.hexin.o2.s").putExtra("action", 10001);

        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(1, receivers.size());
        assertEquals(GetuiPushReceiver.class.getName(), receivers.get(0).activityInfo.name);
        assertTrue(shadowOf(app).getReceiversForIntent(push).get(0) instanceof GetuiPushReceiver);

        // Delivered on the main looper: an exception in the receiver's body would fail the test here.
        app.sendBroadcast(push);
        // Without idling, sendBroadcast would only queue the delivery and the receiver body would
        // never run inside the test.
        ShadowLooper.idleMainLooper();
    }
}
