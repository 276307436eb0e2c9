/*
 * Scans barcodes, QR codes or both from the live camera preview. onCreate turns the mode bits into
 * ZXing format hints and hooks the SurfaceView. onResume opens the camera, asking once for the
 * permission, and starts the preview if the surface is already valid; otherwise surfaceCreated
 * starts it. Each preview frame goes to onPreviewFrame, which decodes the luminance plane and, in
 * barcode modes, a rotated copy. onPause releases the camera, so every resume opens it again.
 */
package com.my.hexin.o2.s;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.my.hexin.o2.s.util.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 通用扫码界面：按"ScanMode"扫条码、二维码或两者，
 * 扫到后以 RESULT_OK 返回，结果在 String extra "Code" 中。
 */
public class CommonScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    /**
     * One reader is built once and reused for every frame. Its hints are set in onCreate and its
     * state is reset after each decode attempt.
     */
    private MultiFormatReader mMultiFormatReader = new MultiFormatReader();
    private int mScanMode;
    /**
     * Set once the permission dialog has been shown, so a later failed open in onResume finishes
     * the screen instead of asking again.
     */
    private boolean mCameraAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scan);

        // Each mode bit is tested on its own. A mode with both the barcode and QR bits set gets
        // all ten formats: nine 1D formats plus QR_CODE.
        mScanMode = getIntent().getIntExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mScanMode & Constant.REQUEST_SCAN_MODE_BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        if ((mScanMode & Constant.REQUEST_SCAN_MODE_QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // TRY_HARDER makes ZXing spend more time on each frame so that it finds codes it would
        // otherwise miss.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mMultiFormatReader.setHints(hints);

        TextView hint = (TextView) findViewById(R.id.scan_hint);
        // The hint text changes only when the mode equals exactly one flag; any other mode keeps
        // the text from the layout.
        if (mScanMode == Constant.REQUEST_SCAN_MODE_BARCODE_MODE) {
            hint.setText("将条码放入框内即可自动扫描");
        } else if (mScanMode == Constant.REQUEST_SCAN_MODE_QRCODE_MODE) {
            hint.setText("将二维码放入框内即可自动扫描");
        }
        mSurfaceHolder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
        // The callback lets surfaceCreated start the preview when the surface becomes ready after
        // onResume has already opened the camera.
        mSurfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera can't be opened, for example
            // when it is in use or the permission is missing. Both cases lead into the catch.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // 没有相机权限时只申请一次，申请后回到onResume再打开，被拒绝则结束
            if (Build.VERSION.SDK_INT >= 23 && !mCameraAsked
                    && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mCameraAsked = true;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
                finish();
            }
            return;
        }
        // Only the on-screen preview is turned to portrait. The frames passed to onPreviewFrame
        // keep the sensor's landscape layout, which is why the barcode retry rotates them.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback(this);
        // If the surface isn't ready yet, surfaceCreated starts the preview later instead.
        if (mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // mCamera is null when the open in onResume failed.
        if (mCamera != null) {
            // The callback is cleared before stopPreview and release, so no frame is delivered for
            // a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    /**
     * Binds the current camera to the surface and starts frames flowing. It needs a non-null
     * mCamera and a valid surface, and a failed bind is only logged, leaving no preview.
     */
    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // mCamera is null while the camera is closed or failed to open; in that case onResume
        // starts the preview itself once it opens.
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 每一帧预览数据(NV21)都尝试解码，解不出来就等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size gives the layout of the NV21 buffer: its first width*height bytes are
        // the luminance plane that decode reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = decode(data, size.width, size.height);
        if (code == null && (mScanMode & Constant.REQUEST_SCAN_MODE_BARCODE_MODE) != 0) {
            // 竖屏时画面是横的，横放的条码在画面里是竖的，把亮度平面转90度再试一次
            byte[] rotated = new byte[size.width * size.height];
            // Pixel (x, y) of the W-by-H plane goes to row x, column H-1-y of an H-wide, W-tall
            // plane, a clockwise quarter turn. For a 640x480 frame, (0,0) lands at index 479, the
            // end of the first row, and (639,479) lands at 639*480, the start of the last row.
            // PlanarYUVLuminanceSource can't rotate itself, so the copy is built by hand.
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    rotated[x * size.height + size.height - 1 - y] = data[y * size.width + x];
                }
            }
            // Width and height are swapped to match the rotated layout.
            code = decode(rotated, size.height, size.width);
        }
        if (code != null) {
            // Clearing the callback first keeps any frame that arrives before finish takes effect
            // from setting a second result.
            camera.setPreviewCallback(null);
            Intent intent = new Intent();
            intent.putExtra("Code", code);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Decodes the whole width-by-height area of the luminance plane and returns the text, or null
     * when the frame holds no readable code.
     */
    private String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // 这一帧没有可识别的码
            return null;
        } finally {
            // decodeWithState keeps reader state between calls, so a reset after every attempt,
            // whether it succeeded or failed, starts each frame fresh.
            mMultiFormatReader.reset();
        }
    }
}
