/*
 * Shows the receipt after a confirmed order. start puts the amount, count and time strings into
 * the Intent as "mny", "num" and "ts". initData reads them back and writes them into the bound
 * text views, along with the phone number stored under "vphone". The button only closes the
 * screen.
 */
package com.renmetra.fpcy.module.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;

public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.tv_mny_1)
    TextView tvMny1;
    @BindView(R.id.tv_pay_phone)
    TextView tvPayPhone;
    @BindView(R.id.tv_pay_mny)
    TextView tvPayMny;
    @BindView(R.id.tv_pay_num)
    TextView tvPayNum;
    @BindView(R.id.tv_pay_ts)
    TextView tvPayTs;
    @BindView(R.id.tv_title)
    TextView titleTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_finished;
    }

    @Override
    protected void initData() {
        titleTextView.setText("购买成功");
        Intent intent = getIntent();
        String mny = intent.getStringExtra("mny");
        String num = intent.getStringExtra("num");
        String ts = intent.getStringExtra("ts");
        // For mny "30" and num "10", the views read "已成功充值 30元", "30元" and "10张"; a missing extra
        // is concatenated as the text "null".
        tvMny1.setText("已成功充值 " + mny + "元");
        // An empty string is shown when no phone number has been stored.
        tvPayPhone.setText(PreferenceHelper.getString("vphone", ""));
        tvPayMny.setText(mny + "元");
        tvPayNum.setText(num + "张");
        tvPayTs.setText(ts);
    }

    @OnClick(R.id.btn_pay)
    public void payClick(View view) {
        finish();
    }

    public static void start(Context context, String mny, String num, String ts) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("mny", mny);
        intent.putExtra("num", num);
        intent.putExtra("ts", ts);
        context.startActivity(intent);
    }
}
