/*
 * Shows the about screen. initData fills the title from resources and the version label with a
 * fixed string, and start opens the screen with a plain intent.
 */
package com.renmetra.fpcy.module.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titleTextView;
    @BindView(R.id.version)
    TextView version;
    @Override
    protected void initData() {
        titleTextView.setText(R.string.about_us_title);
        version.setText("v2.4.5");

    }

    /**
     * Adds no intent flags, so context should be an Activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
