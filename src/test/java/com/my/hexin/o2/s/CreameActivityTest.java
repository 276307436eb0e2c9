/*
 * Checks that each of the scanner screen's three buttons starts CommonScanActivity with its own
 * "ScanMode" extra. It clicks the buttons in turn on one screen and reads each started intent from
 * the activity's shadow.
 */
package com.my.hexin.o2.s;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Scanner test screen. */
public class CreameActivityTest extends AppTestBase {

    @Test
    public void scanButtonsOpenTheScannerInQrBarcodeAndBothModes() {
        CreameActivity screen = Robolectric.buildActivity(CreameActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Each pair is a button id and its expected mode, and the mode for both kinds is the sum
        // of the other two, 512 + 256 = 768.
        int[][] buttonsAndModes = {{R.id.scan_2code, 512}, {R.id.scan_bar_code, 256}, {R.id.scan_code, 768}};
        for (int[] b : buttonsAndModes) {
            click(root, b[0]);
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(CommonScanActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(b[1], started.getIntExtra("ScanMode", 0));
        }
    }
}
