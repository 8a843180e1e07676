/*
 * Starts the scan screen for a result and returns a scanned value to its caller. A lazily created
 * shared instance offers two start methods that open ScanActivity with request code 100 and the
 * FLAG_SCAN extra, the styled one also passing the caller's package name and title bar resource
 * ids. returnResult packs the value under EXTRA_SCAN_RESULT, sets it as the activity result and
 * finishes the activity.
 */
package com.cylaria.scanqrlib;

import android.app.Activity;
import android.content.Intent;

public class ScanLauncher {

    // 返回码Key
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    public static ScanLauncher instance = null;

    public static final int FLAG_SCAN = 1;

    public static ScanLauncher getInstance() {
        if (instance == null) {
            synchronized (ScanLauncher.class) {
                if (instance == null)
                    instance = new ScanLauncher();
            }
        }
        return instance;
    }

    /**
     * Returns the package name, or null if reading it throws.
     */
    private String getAppId(Activity ctx) {
        String appId = null;
        try {
            appId = ctx.getPackageName();
        } catch (Exception e) {
            // 获取失败时返回 null
        }
        return appId;

    }

    /**
     * 采用默认样式风格
     *
     * @param ctx 当前上下文
     */
    public void startScan(Activity ctx) {
        Intent i = new Intent(ctx, ScanActivity.class);
        i.putExtra("flag", FLAG_SCAN);
        i.putExtra("appid", "YOUR_APP_ID");
        ctx.startActivityForResult(i, 100);
    }

    /**
     * 采用定义样式风格，扫码界面专用
     *
     * @param ctx         当前上下文
     * @param bgColorId   背景颜色
     * @param titleColor  标题颜色
     * @param backImageId 回退按钮
     */
    public void startScanWithStyle(Activity ctx, int bgColorId, int titleColor, int backImageId) {
        Intent i = new Intent(ctx, ScanActivity.class);
        i.putExtra("flag", FLAG_SCAN);
        i.putExtra("appid", getAppId(ctx));
        i.putExtra("topLayoutColorId", bgColorId);
        i.putExtra("titleColorId", titleColor);
        i.putExtra("backImageResId", backImageId);
        ctx.startActivityForResult(i, 100);
    }

    /**
     * 返回数据并结束
     *
     * @param resValue    扫码数据
     * @param requestCode 结果码
     * @param ctx         上下文
     */
    public void returnResult(String resValue, int requestCode, Activity ctx) {
        Intent i = new Intent();
        i.putExtra(EXTRA_SCAN_RESULT, resValue);
        // The requestCode argument is what the caller receives as the result code.
        ctx.setResult(requestCode, i);
        // Skips finish when the activity is already finishing.
        if (!ctx.isFinishing()) {
            ctx.finish();
        }
    }

}
