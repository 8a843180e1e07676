/*
 * Shows the function description screen and reveals the device ID through a tap gesture on
 * tv_show_uid. The click listener counts taps in clickCount, comparing each tap's time with the
 * previous counted tap. Once the count reaches 5, every further tap writes DeviceUtils.getDeviceId
 * into the view.
 */
package com.renmetra.fpcy.module.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.frame.core.base.utils.DeviceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FunctionDescriptionActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titleTextView;
    @BindView(R.id.tv_version_desc)
    TextView tvVersionDesc;
    @BindView(R.id.tv_show_uid)
    TextView tvShowUid;
    private long firstClickTime;
    /**
     * Starts at 1 and is never lowered once it reaches 5, so the ID keeps showing on each tap for
     * the life of this activity instance.
     */
    private int clickCount = 1;
    private long lastClickTime;

    @Override
    protected void initData() {
        titleTextView.setText("功能介绍");
        tvVersionDesc.setText("v2.4.5功能介绍");
        tvShowUid.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickCount >= 5) {//连续快速点击5次后显示UID
                    tvShowUid.setText(DeviceUtils.getDeviceId(getApplicationContext()));

                } else {
                    if (clickCount == 1) {
                        firstClickTime = System.currentTimeMillis();//记录第一次点击时间
                    }
                    lastClickTime = System.currentTimeMillis();//记录当前点击时间
                    // firstClickTime is reset on every counted tap, so the 600 ms limit applies
                    // between consecutive taps. Four taps each within 600 ms raise the count from
                    // 1 to 5, and the fifth tap shows the ID. A late tap resets the count to 1
                    // without counting itself.
                    if (lastClickTime - firstClickTime > 600) {//如果点击超时，重置点击次数
                        clickCount = 1;
                    } else {
                        clickCount++;
                        firstClickTime = System.currentTimeMillis();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, FunctionDescriptionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function_description;

    }
}
