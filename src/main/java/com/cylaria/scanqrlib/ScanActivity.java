/*
 * Supplies the base scan screen with its layout and the DzfScanView inside it, while the other
 * hooks only read intent extras or pass a decoded result on.
 */
package com.cylaria.scanqrlib;

import android.graphics.Bitmap;

import com.cylaria.scanqrlib.view.DzfScanView;
import com.google.zxing.Result;

/**
 * The library's own scan screen, started by ScanLauncher. It applies the caller's title bar style
 * and returns the first decoded text through ScanLauncher.returnResult.
 */
public class ScanActivity extends ScanBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onScanReady() {
        // An extra the launcher did not set reads as 0, and that 0 is passed to resetTitleBar
        // unchanged.
        resetTitleBar(getString(R.string.scan_title),
                getIntent().getIntExtra("topLayoutColorId", 0),
                getIntent().getIntExtra("backImageResId", 0),
                getIntent().getIntExtra("titleColorId", 0));
    }

    @Override
    public void onDecodeResult(Result result, Bitmap barcode) {
        // Only the decoded text goes back, with RESULT_OK; the barcode bitmap is not used.
        ScanLauncher.getInstance().returnResult(result.getText(), RESULT_OK, this);
    }

    @Override
    public DzfScanView getScanView() {
        return findViewById(R.id.scan_view);
    }

    @Override
    public void initCameraPreview() {
        // No formats set: every format is decoded.
    }
}
