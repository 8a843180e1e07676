/*
 * Runs a feedback form. A text watcher keeps a character count and the submit button's enabled
 * state in step with the input. The submit click checks the trimmed text, shows a progress view
 * for two seconds, then toasts success and closes the screen. The text itself is only checked for
 * emptiness here.
 */
package com.renmetra.fpcy.module.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.frame.core.base.http.view.ProgressView;
import com.frame.core.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IdeaRebackActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titleTextView;
    @BindView(R.id.tv_num_count)
    TextView tvNumCount;
    @BindView(R.id.btn_reback_commit)
    TextView btnRebackCommit;
    @BindView(R.id.rebackEditText)
    EditText rebackEditText;

    @Override
    protected void initData() {
        titleTextView.setText("功能反馈");
        rebackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText rather than s and counts every character, spaces included. A
                // spaces-only entry therefore enables the button, and the trim in onClick catches
                // it.
                String text = rebackEditText.getText().toString();
                tvNumCount.setText(text.length() + "");
                btnRebackCommit.setEnabled(!TextUtils.isEmpty(text));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, IdeaRebackActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.btn_reback_commit)
    @SensorsDataInstrumented
    public void onClick(View v) {
        String text = rebackEditText.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            ToastUtils.getInstance().show("请填写反馈内容");
        } else {
            // The Runnable is posted to the clicked view, so the dismissal, toast and finish run
            // on the UI thread after 2000 ms.
            final ProgressView progressView = ProgressView.show(this);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressView.dismiss();
                    ToastUtils.getInstance().show("功能反馈成功");
                    IdeaRebackActivity.this.finish();
                }
            },2000);
        }
        // Tracked for analytics on both branches, after the toast or the delayed task has been set
        // up.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yjfk;
    }
}
