/*
 * Phone-number and SMS-code login screen. The get-code button checks the number, disables itself,
 * starts a 60-second countdown and sends a VerifyCodeRequest. sendSmsCode, given an SMSDao, shows
 * or updates a SmsController dialog where the user taps points on an image; on submit, valid
 * points go with the number in a SendSmsRequest. The login button checks the number and a
 * six-character code, then sends LoginRequest with the launch type. hideSmsDialog and
 * onSmsRequestFailed use presenter, so sendSmsCode must have run first.
 */
package com.renmetra.fpcy.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.login.model.SMSDao;
import com.renmetra.fpcy.module.login.request.LoginRequest;
import com.renmetra.fpcy.module.login.request.SendSmsRequest;
import com.renmetra.fpcy.module.login.request.VerifyCodeRequest;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.frame.core.base.utils.AnalyticsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
    private static final int LOGIN_TYPE_DEFAULT = 0;//登录界面默认登录类型
    private static final int LOGIN_TYPE_QUICK = 1;//登录界面启动类型
    /**
     * Set from the "login_type" extra in initData; start() passes LOGIN_TYPE_QUICK, and launches
     * without the extra keep the default.
     */
    private int loginType = LOGIN_TYPE_DEFAULT;
    @BindView(R.id.mobileEditText)
    EditText mobileEditText;
    @BindView(R.id.tv_obtain_vcode)
    TextView tvObtainVcode;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.title_tv)
    TextView titleTextView;
    private static final int COUNTDOWN_MILLIS = 60000;
    private static final int COUNTDOWN_INTERVAL = 1000;

    //验证码倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {
            int time = (int) (millisUntilFinished / 1000);
            tvObtainVcode.setText(String.format(getResources().getString(R.string.re_get_format_str), time));
        }

        @Override
        public void onFinish() {
            tvObtainVcode.setText(getResources().getString(R.string.re_get_str));
            // Only onFinish re-enables the button disabled in onClick, so a code can be requested
            // at most once per 60 seconds from this button.
            tvObtainVcode.setEnabled(true);
        }
    };
    /**
     * Dialog shared by sendSmsCode, hideSmsDialog and onSmsRequestFailed; null until sendSmsCode
     * first runs.
     */
    public SmsController presenter;

    @Override
    protected void initData() {
        titleTextView.setText(R.string.login_str);
        loginType = getIntent().getIntExtra("login_type", LOGIN_TYPE_DEFAULT);
    }


    @OnClick({R.id.btn_login, R.id.tv_agree_service, R.id.tv_obtain_vcode})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                AnalyticsUtils.onEvent(this, "onclick_login");
                String phoneNum = mobileEditText.getText().toString().trim();
                String verCode = etVerCode.getText().toString().trim();

                // Checks run in order, empty number, number length, empty code, code length, and
                // the first failure shows its message and stops.
                if (TextUtils.isEmpty(phoneNum)) {
                    showMessage("请输入手机号");
                    // Each early return records the click itself, because it skips the tracking
                    // call at the end of the method.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!isValidPhone(phoneNum)) {
                    showMessage("请输入正确的手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (TextUtils.isEmpty(verCode)) {
                    showMessage("请输入验证码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Only the length is checked, so any six characters pass here.
                if (verCode.length() != 6) {
                    showMessage("验证码格式错误");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                RequestHelper.send(new LoginRequest(this, phoneNum, verCode, loginType));
                break;
            case R.id.tv_agree_service://条约
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.tv_obtain_vcode:
                String phoneNumber = mobileEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showMessage("请输入手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!isValidPhone(phoneNumber)) {
                    showMessage("请输入正确的手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Disabled before the request so repeated taps cannot restart the timer or send
                // more requests.
                view.setEnabled(false);
                countDownTimer.start();
                // true shows progress for this first request; refreshes from the dialog pass
                // false.
                requestSmsCode(true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //请求短信验证码
    public void requestSmsCode(boolean showProgress) {
        RequestHelper.send(new VerifyCodeRequest(this, showProgress));
    }

    //校验手机号输入
    public boolean isValidPhone(String phone) {
        // Only the length counts: "12345678901" passes and "1234567890" fails.
        return phone.length() == 11;
    }

    //显示图片验证弹窗
    public void sendSmsCode(SMSDao model) {
        // While the dialog is open a new model only updates it, so refreshes reuse one dialog
        // instead of stacking new ones.
        if (presenter != null && presenter.isShowing()) {
            presenter.setData(model);
            return;
        }

        presenter = new SmsController(this, model, new SmsController.SmsCallback() {
            @Override
            public void onRefresh() {
                requestSmsCode(false);
            }

            @Override
            public void onSubmit() {
                // presenter is read when the user submits, by which time the assignment that holds
                // this callback has completed.
                ArrayList<GridBounds> gridBounds = presenter.getPointList();
                // Nothing is sent when the points fail the check, and the dialog stays open.
                if (ImageCodeListData.Companion.isValid(gridBounds)) {
                    RequestHelper.send(new SendSmsRequest(LoginActivity.this,
                            mobileEditText.getText().toString().trim(),
                            ImageCodeListData.Companion.formatPoints(gridBounds)));
                }
            }
        });
    }

    //关闭验证弹窗
    public void hideSmsDialog() {
        presenter.dismiss();
    }

    public void onSmsRequestFailed() {
        // Clears the dialog's state and fetches a new image without progress.
        presenter.reset();
        requestSmsCode(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer write to this activity's views after
        // destruction.
        countDownTimer.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;

    }

    /**
     * Marks the launch as quick login, which LoginRequest receives through loginType.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("login_type", LOGIN_TYPE_QUICK);
        context.startActivity(intent);
    }
}
