/*
 * Lets a tester set an app key and user id before entering the main screen. initData cancels
 * pending requests and prefills both fields from preferences. The OK click saves the trimmed
 * values back, applies them to the PluginConfig singleton, opens MainActivity and finishes this
 * screen.
 */
package com.renmetra.fpcy.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.MainActivity;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.utils.PluginConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginTestActivity extends BaseActivity {
    @BindView(R.id.et_appkay)
    EditText etAppKey;
    @BindView(R.id.et_uid)
    EditText etUID;

    @Override
    protected void initData() {
        // Drops any requests still pending before new credentials are entered.
        RequestHelper.cancelAll();
        final String appKey = PreferenceHelper.getString("appkey", "");
        String uid = PreferenceHelper.getString("uid", "");
        etAppKey.setText(appKey);
        etUID.setText(uid);
    }

    @OnClick(R.id.btn_ok)
    @SensorsDataInstrumented
    public void onClick(View view) {
        final String appKey = etAppKey.getText().toString().trim();
        final String uid = etUID.getText().toString().trim();
        // The entered values are saved as they are, so an empty key stays empty in preferences
        // next time while the config gets the placeholder below.
        PreferenceHelper.put("appkey", appKey);
        PreferenceHelper.put("uid", uid);
        String newAppKey;
        // An empty key field falls back to the placeholder key; the uid is passed on unchanged
        // even when empty.
        if (TextUtils.isEmpty(appKey)) {
            newAppKey = "YOUR_APP_KEY";
        } else {
            newAppKey = appKey;
        }

        PluginConfig config = PluginConfig.getInstance();
        config.setAppKey(newAppKey).setUid(uid);

        MainActivity.start(this);
        // Finishing removes this screen, so going back from MainActivity does not return here.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_test;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginTestActivity.class));
    }
}
