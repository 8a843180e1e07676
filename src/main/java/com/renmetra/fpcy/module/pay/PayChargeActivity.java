/*
 * Shows the product list and the payment method choice, and starts payment for the chosen product.
 * initData fetches products with ProductQueryRequest; its reply fills the list via showProducts or
 * switches to the error view via showError, and the retry button repeats that query. The pay
 * button sends AlipayOrderRequest or WxPayRequest for selectedProductPk, and those requests call
 * setOrderId. When event 1004 arrives, onEvent uses that id to send OrderQueryRequest.
 */
package com.renmetra.fpcy.module.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.pay.model.ProductInfoModel;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.widget.statuslayout.StatusLayout;
import com.frame.core.base.event.Event;
import com.frame.core.base.utils.AnalyticsUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 我的-服务
 */

public class PayChargeActivity extends BaseActivity {
    @BindView(R.id.ll_pay_method_container)
    RadioGroup rgPayMethodContainer;
    @BindView(R.id.ll_pay_product_container)
    LinearLayout llPayProductContainer;
    @BindView(R.id.ll_state_layout)
    LinearLayout llStateLayout;
    @BindView(R.id.tv_account_phone)
    TextView tvAccountPhone;
    @BindView(R.id.tv_title)
    TextView titleTextView;

    /**
     * Starts at 0, so WeChat Pay is used until the radio group reports a check on rb_ali_pay.
     */
    private int payMethod = 0; // 0 - 微信支付, 1 - 支付宝
    private String selectedProductPk;   // 选中的产品
    /**
     * Stays null until an order request succeeds; onEvent skips the query while it is empty.
     */
    private String orderId;
    private IWXAPI wxApi;
    private StatusLayout statusLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_charge;
    }

    @Override
    protected void initData() {
        titleTextView.setText("我的服务");
        initTitleBar();
        // Every WxPayRequest receives this same registered IWXAPI.
        wxApi = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, true);
        wxApi.registerApp(WxConstants.APP_ID);

        statusLayout = StatusLayout.of(llStateLayout).setErrorImage(R.drawable.error_wifi).setErrorText("网络连接失败，请稍后重试").setRetryText("重新加载");
        tvAccountPhone.setText(PreferenceHelper.getString("vphone", ""));

        initPayMethodListener();

        // Retry sends a fresh request. showProducts will not add duplicate rows, because it only
        // builds them into an empty container.
        statusLayout.setOnRetryClickListener(v -> {
            RequestHelper.send(new ProductQueryRequest(PayChargeActivity.this));
        });
        RequestHelper.send(new ProductQueryRequest(PayChargeActivity.this));
    }

    private void initPayMethodListener() {
        rgPayMethodContainer.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_ali_pay) {
                payMethod = 1;
            } else if (checkedId == R.id.rb_wx_pay) {
                payMethod = 0;
            }
        });
    }

    /**
     * Unchecks every row except pos. The listener of each unchecked box then sees isChecked false,
     * and because its key no longer matches selectedProductPk, the box stays unchecked.
     */
    private void uncheckOtherProducts(int pos) {
        for (int i = 0; i < llPayProductContainer.getChildCount(); i++) {
            LinearLayout llItemContainer = (LinearLayout) llPayProductContainer.getChildAt(i);
            CheckBox cbCheck = llItemContainer.findViewById(R.id.cb_pay_check);
            if (i != pos) cbCheck.setChecked(false);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PayChargeActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_pay)
    public void onClick(View view) {
        AnalyticsUtils.onEvent(this, "click_pay");
        // The two checks are independent, but payMethod holds a single value, so at most one
        // request is sent per click. An empty selection shows "支付信息异常".
        if (payMethod == 1) {
            if (!TextUtils.isEmpty(selectedProductPk)) {
                RequestHelper.send(new AlipayOrderRequest(this, selectedProductPk));
            } else {
                showMessage("支付信息异常");
            }
        }
        if (payMethod == 0) {
            if (!TextUtils.isEmpty(selectedProductPk)) {
                RequestHelper.send(new WxPayRequest(this, selectedProductPk, wxApi));
            } else {
                showMessage("支付信息异常");
            }
        }
    }

    public void showProducts(ArrayList<ProductInfoModel> productInfoModels) {
        statusLayout.showContent();
        // Rows are built only once. A later call with the container already filled only switches
        // the status layout to content.
        if (llPayProductContainer.getChildCount() == 0) {
            for (int i = 0; i < productInfoModels.size(); i++) {
                final ProductInfoModel pi = productInfoModels.get(i);
                View view = View.inflate(this, R.layout.item_pay_product, null);
                CheckBox cbCheck = view.findViewById(R.id.cb_pay_check);
                TextView tvName = view.findViewById(R.id.tv_pay_name);
                TextView tvMoney = view.findViewById(R.id.tv_pay_money);
                tvName.setText(pi.getNum() + "次" + pi.getRemark());
                // An amount without a decimal point gets ".00" appended: "30" shows as "￥30.00",
                // while "29.9" shows as "￥29.9".
                if (!pi.getMny().contains(".")) {
                    tvMoney.setText("￥" + pi.getMny() + ".00");
                } else {
                    tvMoney.setText("￥" + pi.getMny());
                }
                int finalI = i;
                // The checked state is set before the listener is attached, so building the list
                // fires no listener; row 0 starts selected.
                cbCheck.setChecked(i == 0);
                if (i == 0) {
                    selectedProductPk = pi.getPk_product();
                }
                cbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        // The key is updated before the other rows are unchecked, so their
                        // listeners no longer match it and do not re-check themselves.
                        selectedProductPk = pi.getPk_product();
                        uncheckOtherProducts(finalI);
                    } else {
                        // Unchecking the selected row directly re-checks it, so one product stays
                        // selected once the list is built.
                        if (selectedProductPk.equals(pi.getPk_product())) {
                            cbCheck.setChecked(true);
                        }
                    }
                });
                // The divider is hidden on the last row only.
                if (i + 1 == productInfoModels.size()) {
                    View vLine = view.findViewById(R.id.line);
                    vLine.setVisibility(View.GONE);
                }
                llPayProductContainer.addView(view);
            }
        }
    }

    public void showError() {
        statusLayout.showError();
    }

    @Override
    public void onEvent(Event e) {
        super.onEvent(e);
        // Code 1004 is posted by the Alipay result handler when the status is "9000".
        if (e.getCode() == 1004) {
            if (!TextUtils.isEmpty(orderId)) RequestHelper.send(new OrderQueryRequest(this, orderId));
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
