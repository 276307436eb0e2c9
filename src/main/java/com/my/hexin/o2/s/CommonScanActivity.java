package com.my.hexin.o2.s;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.google.zxing.Result;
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

    private static final String TAG = "O2_TAG";
    private static final String RESULT_CODE = "Code";
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private SurfaceHolder mSurfaceHolder;
    private boolean mHasSurface;
    private Camera mCamera;
    private boolean mPreviewing;
    private MultiFormatReader mMultiFormatReader;
    private int mScanMode;
    /** 已拿到结果，不再解码 */
    private boolean mResultDelivered;
    private boolean mPermissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scan);

        mScanMode = getIntent().getIntExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
        if ((mScanMode & Constant.REQUEST_SCAN_MODE_ALL_MODE) == 0) {
            mScanMode = Constant.REQUEST_SCAN_MODE_ALL_MODE;
        }
        initReader();

        TextView hint = (TextView) findViewById(R.id.scan_hint);
        if (mScanMode == Constant.REQUEST_SCAN_MODE_BARCODE_MODE) {
            hint.setText("将条码放入框内即可自动扫描");
        } else if (mScanMode == Constant.REQUEST_SCAN_MODE_QRCODE_MODE) {
            hint.setText("将二维码放入框内即可自动扫描");
        }

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scan_preview);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
        }
        super.onDestroy();
    }

    /**
     * 按扫码模式设置可识别的码制
     */
    private void initReader() {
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
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(hints);
    }

    private void openCamera() {
        if (mCamera != null || mResultDelivered) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // 多为没有相机权限或相机被占用
            Log.e(TAG, "CommonScanActivity open camera failed", e);
            mCamera = null;
        }
        if (mCamera == null) {
            onOpenCameraFailed();
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "CommonScanActivity set camera parameters failed", e);
        }
        if (isPortrait()) {
            mCamera.setDisplayOrientation(90);
        }
        mCamera.setPreviewCallback(this);
        if (mHasSurface) {
            startPreview();
        }
    }

    private void onOpenCameraFailed() {
        if (Build.VERSION.SDK_INT >= 23 && !mPermissionRequested
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mPermissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void startPreview() {
        if (mCamera == null || mSurfaceHolder == null || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "CommonScanActivity start preview failed", e);
        }
    }

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
        } catch (RuntimeException e) {
            Log.e(TAG, "CommonScanActivity release camera failed", e);
        }
        mCamera = null;
        mPreviewing = false;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (!mPreviewing) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                Log.e(TAG, "CommonScanActivity stop preview failed", e);
            }
            mPreviewing = false;
        }
    }

    /**
     * 每一帧预览数据(NV21)都尝试解码，解不出来就等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mResultDelivered || data == null) {
            return;
        }
        if (camera == null) {
            camera = mCamera;
        }
        if (camera == null) {
            return;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        if (size == null) {
            return;
        }
        int width = size.width;
        int height = size.height;
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return;
        }

        Result result = decode(data, width, height);
        if (result == null && (mScanMode & Constant.REQUEST_SCAN_MODE_BARCODE_MODE) != 0 && isPortrait()) {
            // 竖屏时相机画面是横的，横放在屏幕上的条码在画面里是竖的，转90度再试一次
            result = decode(rotateLuminance(data, width, height), height, width);
        }
        if (result != null) {
            onScanSuccess(result.getText());
        }
    }

    private Result decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return mMultiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // NotFoundException 等：这一帧没有可识别的码
            return null;
        } finally {
            mMultiFormatReader.reset();
        }
    }

    /**
     * 把亮度(Y)平面顺时针旋转90度
     */
    private static byte[] rotateLuminance(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return rotated;
    }

    private void onScanSuccess(String code) {
        mResultDelivered = true;
        Log.i(TAG, "CommonScanActivity scan result->" + code);
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_CODE, code);
        setResult(RESULT_OK, intent);
        finish();
    }
}
