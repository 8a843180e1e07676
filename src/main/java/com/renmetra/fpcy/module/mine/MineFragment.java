/*
 * Drives the settings screen. It shows the stored user's phone and remaining count, and toggles
 * between logged-in and logged-out layouts using the saved pk_userregister. Taps on its rows are
 * routed through one onClick to other screens, to logout, or to a customer-service chat that first
 * gathers the user's phone and device details. The login state is re-read from preferences each
 * time the fragment resumes or its hidden state changes, and a user-info request is sent when
 * someone is logged in.
 */
package com.renmetra.fpcy.module.mine;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.login.LoginActivity;
import com.renmetra.fpcy.module.login.request.UserInfoRequest;
import com.renmetra.fpcy.module.pay.PayChargeActivity;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.preprocess.base.BaseFragment;
import com.frame.core.base.event.EventBusUtils;
import com.frame.core.base.event.Event;
import com.frame.core.base.utils.AnalyticsUtils;
import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.utils.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    /**
     * These view fields are filled by MineFragmentBinder's constructor and nulled by its unbind,
     * so they are only usable between those two calls.
     */
    @BindView(R.id.btn_login_)
    TextView btnLogin;
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_count)
    TextView tvUserCount;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.ll_al_login_container)
    LinearLayout llAlLoginContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        // The title style is set before the text, so the text lands in whichever title layout that
        // style selects.
        setTitleStyle(TITLE_STYLE_ACTIONS);
        titleTextView.setText("设置");

    }


    /**
     * Every id listed here is also wired by MineFragmentBinder, and each tap ends with a
     * click-tracking call whichever branch ran.
     */
    @OnClick({R.id.setting_function_reback, R.id.setting_about_us, R.id.btn_logout, R.id.setting_function_description, R.id.btn_login_, R.id.setting_pay_charge, R.id.setting_customer_service})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_function_reback:
                IdeaRebackActivity.start(getContext());
                break;
            case R.id.setting_about_us:
                AboutActivity.start(getContext());
                break;
            case R.id.setting_function_description:
                FunctionDescriptionActivity.start(getContext());
                break;
            case R.id.setting_pay_charge:
                AnalyticsUtils.onEvent(getContext(), "onclick_mine_pay");
                // Charging needs a registered user: an empty or missing pk_userregister sends the
                // user to login instead of the pay screen.
                String pk_userregister = PreferenceHelper.getString("pk_userregister", null);
                if (TextUtils.isEmpty(pk_userregister)) {
                    LoginActivity.start(getContext());
                } else {
                    PayChargeActivity.start(getContext());
                }
                break;
            case R.id.btn_logout:
                // Preferences are cleared before the event is posted, so anything that reads them
                // afterwards, including code reacting to the event, finds no stored user.
                PreferenceHelper.clear();
                EventBusUtils.post(new Event(1001));
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.btn_login_:
                AnalyticsUtils.onEvent(getContext(), "onclick_mine_login_register");
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.setting_customer_service:
                openCustomerService();
                break;
            default:
                break;
        }
        // Runs after the switch, so the click is recorded even for ids that fall to default.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openCustomerService() {
        // Extra user details handed to the chat SDK as a JSON string.
        JSONObject informationSettingBean = new JSONObject();//初始化信息
        try {
            // With org.json, putting a null value removes the key, so when no phone is stored this
            // entry is simply absent.
            informationSettingBean.put("手机号", PreferenceHelper.getString("vphone", null));
            // For example, with model Pixel and SDK 33 this gives the app name followed by
            // "-AndroidPixel,33".
            informationSettingBean.put("来源终端", getResources().getString(R.string.app_name) + "-Android" + Build.MODEL + "," + Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String informationSettingBeanJSON = informationSettingBean.toString();
        String appKey = "YOUR_APP_KEY";
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, and creating one with an existing id
        // does not add a duplicate, so repeating this on every open is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("1001", "channel_name", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

        }
        // From Android M, storage and phone-state permissions must be granted at run time, so the
        // chat starts only from the grant callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasDeclared(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.FOREGROUND_SERVICE)) {
                PermissionUtils.requestPermissions(getContext(), 17,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The same stored phone is passed as both user identifiers,
                                // together with the JSON built above.
                                new KfStartHelper(getActivity()).initSdkChat(
                                        appKey,
                                        "" + PreferenceHelper.getString("vphone", null),
                                        "" + PreferenceHelper.getString("vphone", null),
                                        informationSettingBeanJSON);

                            }

                            @Override
                            public void onDenied(String[] permissions) {
                                Toast.makeText(getContext(), R.string.notpermession, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        } else {
            // Below Android M those permissions are granted at install, so the chat starts at
            // once.
            new KfStartHelper(getActivity()).initSdkChat(
                    appKey,
                    "" + PreferenceHelper.getString("vphone", null),
                    "" + PreferenceHelper.getString("vphone", null),
                    informationSettingBeanJSON);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from preferences each time the screen returns, picking up a login or logout
        // made on another screen.
        updateLoginState(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called both when the fragment is hidden and when it is shown, so each switch refreshes
        // the state and may send a request.
        updateLoginState(true);
    }

    /**
     * Redraws the phone, count and login controls from stored preferences. When autoUpdate is true
     * and a user is stored, it also asks the server for fresh user info; passing false only
     * redraws, with no request sent.
     */
    public void updateLoginState(boolean autoUpdate) {
        String pk_userregister = PreferenceHelper.getString("pk_userregister", null);
        String remainnum = PreferenceHelper.getString("remainnum", null);
        String vphone = PreferenceHelper.getString("vphone", null);
        tvUserPhone.setText(vphone);
        // remainnum is appended to a fixed label, so the label shows whatever string was last
        // stored.
        tvUserCount.setText("剩余张数：" + remainnum);
        // A non-empty pk_userregister is the only test for being logged in.
        if (!TextUtils.isEmpty(pk_userregister)) {
            ivAvatar.setImageResource(R.drawable.login_before);
            llAlLoginContainer.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            btnLogout.setVisibility(View.VISIBLE);
            if (autoUpdate)
                RequestHelper.send(new UserInfoRequest(this, pk_userregister));
        } else {
            ivAvatar.setImageResource(R.drawable.login_before);
            llAlLoginContainer.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogout.setVisibility(View.GONE);
        }
    }


}
