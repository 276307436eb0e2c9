/*
 * Tests CommonScanActivity under Robolectric. Each test starts the activity with a ScanMode extra
 * and feeds it one synthetic preview frame holding a QR code or an EAN-13 barcode. It then checks
 * whether the activity finishes with the decoded text in the Code extra. The frames are rendered
 * by ZXing writers into the luminance plane of an NV21 buffer, and showCamera pushes them through
 * the shadow of the activity's own Camera field. A separate test swaps Camera.open for a failing
 * shadow and checks that the camera permission is requested once, after which the scanner closes
 * with a toast.
 */
package com.my.hexin.o2.s;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a code. */
public class CommonScanActivityTest extends AppTestBase {

    /**
     * Any text works here, since it only has to come back unchanged.
     */
    private static final String QR_TEXT = "https://o2sh.example/p/10003";
    /**
     * Thirteen digits, the length EAN13Writer encodes.
     */
    private static final String EAN = "6921234500033";

    @Test
    public void qrCodeSeenInQrModeIsReturnedAsCode() throws Exception {
        // In the next test's table, 512 reads QR codes but not barcodes.
        CommonScanActivity scanner = startScanner(512);

        showCamera(scanner, qrCode(QR_TEXT));

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(QR_TEXT, shadowOf(scanner).getResultIntent().getStringExtra("Code"));
    }

    @Test
    public void eachModeReadsOnlyItsOwnFormats() throws Exception {
        Object[][] cases = {
                // mode, what the camera sees, the code returned (null: none, scanner stays open)
                {256, barcode(EAN), EAN},
                {256, qrCode(QR_TEXT), null},
                {512, barcode(EAN), null},
                {768, barcode(EAN), EAN},
                {768, qrCode(QR_TEXT), QR_TEXT},
        };
        // Each case starts a fresh activity, so a scanner finished by one case cannot affect the
        // next.
        for (Object[] c : cases) {
            CommonScanActivity scanner = startScanner((Integer) c[0]);
            showCamera(scanner, (byte[]) c[1]);
            String what = "mode " + c[0] + " expecting " + c[2];
            // A finished scanner means the code was accepted; a frame in a format the mode ignores
            // leaves the scanner open.
            assertEquals(what, c[2] != null, scanner.isFinishing());
            Intent result = shadowOf(scanner).getResultIntent();
            // The result intent is null when no result was set, which is what the ignored cases
            // expect.
            assertEquals(what, c[2], result == null ? null : result.getStringExtra("Code"));
        }
    }

    @Test
    public void backReturnsCancelledWithoutCode() {
        CommonScanActivity scanner = startScanner(256);

        scanner.onBackPressed();

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertNull(shadowOf(scanner).getResultIntent());
    }

    @Test
    @Config(shadows = UnopenedCamera.class)
    public void aRefusedCameraPermissionIsAskedOnceThenEndsTheScanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonScanActivity.class);
        ActivityController<CommonScanActivity> controller = Robolectric.buildActivity(CommonScanActivity.class, intent).setup();
        CommonScanActivity scanner = controller.get();
        // Setup alone must already have asked for CAMERA, because opening the camera failed.
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertFalse(scanner.isFinishing());

        controller.pause().resume(); // the permission screen closes after the refusal
        // The same request object means resuming did not ask a second time.
        assertSame(asked, shadowOf(scanner).getLastRequestedPermission());
        assertTrue(scanner.isFinishing());
        assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
    }

    /** A camera that cannot be opened, as without the camera permission. */
    @Implements(Camera.class)
    public static class UnopenedCamera {
        @Implementation
        protected static Camera open() {
            // Throwing from open is how a failed camera connection surfaces, so the activity sees
            // the same failure as it would without the permission.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    private static CommonScanActivity startScanner(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonScanActivity.class);
        // Setup runs the lifecycle through resume, and showCamera relies on mCamera being set by
        // then.
        return Robolectric.buildActivity(CommonScanActivity.class, intent.putExtra("ScanMode", mode)).setup().get();
    }

    // showCamera and barcode are shared with ScanFragmentTest, which runs the scanner the same way.

    /** Hands one NV21 preview frame to the scanner through Robolectric's camera. */
    static void showCamera(CommonScanActivity scanner, byte[] frame) {
        // Reads the private field by name, so renaming mCamera in the activity breaks these tests.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        // Calls the preview callback that the activity registered, passing this frame.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static byte[] qrCode(String text) throws Exception {
        // A 300x300 code fits inside the 640x480 frame with room around it.
        return frame(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300));
    }

    static byte[] barcode(String digits) throws Exception {
        // A 380x140 barcode likewise fits inside the frame.
        return frame(new EAN13Writer().encode(digits, BarcodeFormat.EAN_13, 380, 140));
    }

    /** The code drawn dark on light into the luminance plane of a 640x480 NV21 frame. */
    private static byte[] frame(BitMatrix code) {
        int w = 640, h = 480;
        // NV21 is a w*h luminance plane followed by a half-size chroma plane, hence 640*480*3/2 =
        // 460800 bytes, of which only the first 307200 are drawn into.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Fills all 460800 bytes, giving a light background of 200.
        Arrays.fill(nv21, (byte) 200);
        // Centers the code; a 300x300 QR code gives left 170 and top 90, and the 380x140 barcode
        // gives left 130 and top 170.
        int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules get 20, far from the 200 background; the index is row times 640
                    // plus column, so QR module (0,0) lands at 90*640+170 = 57770.
                    nv21[(top + y) * w + left + x] = 20;
                }
            }
        }
        return nv21;
    }
}
