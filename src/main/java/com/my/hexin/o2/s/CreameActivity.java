/*
 * Shows a menu whose buttons open the scanner activity in a chosen mode. ButterKnife.bind attaches
 * the four buttons to clickListener. clickListener switches on the view id and starts
 * CommonScanActivity with a REQUEST_SCAN_MODE extra: QR code, bar code or all modes. The
 * create-code button leaves the screen unchanged. onCreate also reads a scan mode from its own
 * intent, with all modes as the default.
 */
package com.my.hexin.o2.s;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.my.hexin.o2.s.util.Constant;

public class CreameActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // bind must come after setContentView, because the button ids are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        int scanMode = intent.getIntExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
    }


    @OnClick({R.id.create_code, R.id.scan_2code, R.id.scan_bar_code, R.id.scan_code})
    public void clickListener(View v) {
        Intent intent = null;
        switch (v.getId()){
            // Matched only so this click leaves the switch without starting an activity.
            case R.id.create_code:
                break;
            case R.id.scan_2code:
                intent = new Intent(this, CommonScanActivity.class);
                intent.putExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_QRCODE_MODE);
                startActivity(intent);
                break;
            case R.id.scan_bar_code:
                intent = new Intent(this, CommonScanActivity.class);
                intent.putExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_BARCODE_MODE);
                startActivity(intent);
                break;
            case R.id.scan_code:
                intent = new Intent(this, CommonScanActivity.class);
                intent.putExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
