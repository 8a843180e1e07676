/*
 * Shows the stored check result for one invoice and the actions available on it. On first show and
 * on each new intent, loadData reads the record key and starting state from the intent, hides the
 * two action buttons and sends a TicketByPkRequest with this activity as its view. showDetail, the
 * HistoryDetailView callback, fills the fields and picks the status image, notice text and button
 * visibility from invstate. The click handler opens a help popup, the manual recognition screen or
 * the image preview. On leaving through either back path, an event is posted if the loaded state
 * differs from the starting state.
 */
package com.renmetra.fpcy.module.history.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.detail.model.HistoryDetailModel;
import com.renmetra.fpcy.module.history.detail.request.HistoryDetailView;
import com.renmetra.fpcy.module.history.detail.request.TicketByPkRequest;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.frame.core.base.event.Event;
import com.frame.core.base.utils.AnalyticsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FpDetailActivity extends BaseActivity implements HistoryDetailView {
	@BindView(R.id.iv_back)
    ImageView ivBack;
	@BindView(R.id.iv_warn_icon)
    ImageView ivWarnIcon;
	@BindView(R.id.tv_fpdm)
    TextView tvFpdm;
	@BindView(R.id.tv_fphm)
    TextView tvFphm;
	@BindView(R.id.tv_fpdate)
    TextView tvFpdate;
	@BindView(R.id.tv_jym)
    TextView tvJym;
	@BindView(R.id.tv_je)
    TextView tvJe;
	@BindView(R.id.tv_se)
    TextView tvSe;
	@BindView(R.id.tv_jshj)
    TextView tvJshj;
	@BindView(R.id.tv_buy_name)
    TextView tvBuyName;
	@BindView(R.id.tv_buy_nsrsbh)
    TextView tvBuyNsrsbh;
	@BindView(R.id.tv_sales_name)
    TextView tvSalesName;
	@BindView(R.id.tv_sales_nsrsbh)
    TextView tvSalesNsrsbh;
	@BindView(R.id.iv_status_detail)
    ImageView ivStatusDetail;
	@BindView(R.id.iv_fplx)
    ImageView ivFplx;
	@BindView(R.id.iv_help)
    ImageView ivHelp;
	@BindView(R.id.tv_warn_description)
    TextView tvWarnDescription;
	@BindView(R.id.tv_warn_content)
    TextView tvWarnContent;
	@BindView(R.id.rightBtn)
    TextView rightBtn;
	@BindView(R.id.tv_show_img)
    TextView tvShowImgBtn;
	@BindView(R.id.tv_fplxname)
    TextView tvFplxname;
	@BindView(R.id.titleTextView)
    TextView titleTextView;

    /**
     * 存储详情的Model。
     */
    HistoryDetailModel detailModel;

    /** 进入页面时的发票状态 */
    private int initialInvState;

    /**
     * Title and button label are fixed, so they are set once here rather than in loadData, which
     * runs again on every new intent.
     */
    @Override
    protected void initData() {
        titleTextView.setText("发票详情");
        rightBtn.setText("手工识别");
        loadData();
    }

    /**
     * Both action buttons are hidden before each request so buttons left over from a previously
     * shown record stay hidden until showDetail decides their visibility for the new one.
     */
    private void loadData() {
        rightBtn.setVisibility(View.GONE);
        tvShowImgBtn.setVisibility(View.GONE);
        String pk_zzstiket = getIntent().getStringExtra("pk_zzstiket");
        // A missing extra yields -1. notifyStatusChanged then treats any loaded state other than
        // -1 as a change, so a launch without the extra posts the event on exit once a detail has
        // arrived.
        initialInvState = getIntent().getIntExtra("invstate", -1);
        // The key is passed through unchecked, so a missing extra sends a request with a null key.
        RequestHelper.send(new TicketByPkRequest(this, pk_zzstiket));
    }

    /**
     * setIntent must come before loadData, because loadData reads its extras through getIntent;
     * without it the activity would reload the record from the intent it was first started with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fp_detail;
    }

    /**
     * The extra keys written here must match the ones loadData reads back; a caller passing
     * invstate 2 for a record that loads as 3 will trigger the change event on exit.
     */
    public static void start(Context context, String pk_zzstiket, int invstate) {
        Intent intent = new Intent(context, FpDetailActivity.class);
        intent.putExtra("pk_zzstiket", pk_zzstiket);
        intent.putExtra("invstate", invstate);
        context.startActivity(intent);
    }

    @Override
    public void showDetail(HistoryDetailModel detailModel) {
        // The model is kept for the click handlers and for notifyStatusChanged, both of which do
        // nothing while it is still null.
        this.detailModel = detailModel;
        tvFpdate.setText(detailModel.getKprq());
        tvFpdm.setText(detailModel.getFpdm());
        tvFphm.setText(detailModel.getFphm());
        tvJym.setText(detailModel.getJym());
        tvJe.setText(detailModel.getJe2());
        tvSe.setText(detailModel.getSe2());
        tvJshj.setText(detailModel.getJshj2());
        tvBuyName.setText(detailModel.getGfmc());
        tvBuyNsrsbh.setText(detailModel.getGfsbh());
        tvSalesName.setText(detailModel.getXfmc());
        tvSalesNsrsbh.setText(detailModel.getXfsbh());
        // States 0 and 1 share the in-progress display. A state outside 0–5 matches no case, so
        // the status image and notice text keep whatever they held before and both buttons stay
        // hidden from loadData. In states 3, 4 and 5 the manual recognition button appears only
        // when tickettype is 1.
        switch (detailModel.getInvstate()) {
            case 0:
            case 1:
                ivStatusDetail.setImageResource(R.drawable.history_status_recognition);
                tvWarnDescription.setText("特别提示: 图片已上传成功，正在识别中，请您耐心");
                tvWarnContent.setText("等待查验结果");
                // Each case sets the help icon explicitly, because after onNewIntent the same
                // views may still show the previous record's settings.
                ivHelp.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                break;
            case 2:
                ivStatusDetail.setImageResource(R.drawable.history_status_success);
                tvWarnDescription.setText("特别提示: 本平台仅提供所查询发票信息的查询结果");
                tvWarnContent.setText("查验时间 " + detailModel.getTs2());
                ivHelp.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                break;
            case 3:
                ivStatusDetail.setImageResource(R.drawable.history_status_fail);
                ivHelp.setVisibility(View.VISIBLE);
                tvWarnDescription.setText("特别提示: 发票查验异常可能由于多种原因造成");
                tvWarnContent.setText("请点击右侧按钮查看");
                rightBtn.setVisibility(detailModel.getTickettype() == 1 ? View.VISIBLE : View.GONE);
                break;
            case 4:
                ivStatusDetail.setImageResource(R.drawable.history_status_nosame);
                tvWarnDescription.setText("特别提示: 不一致指识别内容与原发票上某一项或某几项不一致");
                tvWarnContent.setText("查验时间 " + detailModel.getTs2());
                ivHelp.setVisibility(View.GONE);
                rightBtn.setVisibility(detailModel.getTickettype() == 1 ? View.VISIBLE : View.GONE);
                break;
            case 5:
                ivStatusDetail.setImageResource(R.drawable.history_status_check_noticket);
                tvWarnDescription.setText("特别提示: 查无此票指未查找到识别内容对应的发票数据");
                tvWarnContent.setText("查验时间 " + detailModel.getTs2());
                ivHelp.setVisibility(View.GONE);
                rightBtn.setVisibility(detailModel.getTickettype() == 1 ? View.VISIBLE : View.GONE);
                break;
        }
        // The void flag is checked after the switch so it overrides only the status image, while
        // the state's notice text and button choices stay in place.
        if ("Y".equals(detailModel.getZfbz())) {
            ivStatusDetail.setImageResource(R.drawable.history_status_zf);
        }

        // An empty, null or "--" type name falls back to the fixed default label.
        if (isEmptyOrDash(detailModel.getFplxname())) {
            tvFplxname.setText("增值税发票");
        } else {
            tvFplxname.setText(detailModel.getFplxname());
        }

        // The preview button is shown only when an image URL is present, so ShowImageActivity is
        // never opened with an empty path from here.
        tvShowImgBtn.setVisibility(TextUtils.isEmpty(detailModel.getImageurl()) ? View.GONE : View.VISIBLE);
    }

    private boolean isEmptyOrDash(String text) {
        // TextUtils.isEmpty treats null as empty, so a null type name takes the fallback as well.
        return TextUtils.isEmpty(text) || "--".equals(text);
    }

    /**
     * Dispatches on the clicked view's id. The tracking call at the end runs for every id,
     * including ones that match no case.
     */
    @OnClick({R.id.iv_help, R.id.rightBtn, R.id.tv_show_img})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_help:
                showHelpPopup();
                break;
            case R.id.rightBtn:
                AnalyticsUtils.onEvent(this, "hadnwork_identify_page");
                // Guards against a tap that arrives before any detail has loaded, when the button
                // would have nothing to pass on.
                if (detailModel != null) {
                    HandworkIdentifyActivity.Companion.start(this, detailModel.getPk_zzstiket(), detailModel.getImageurl(), detailModel.getFpdm(), detailModel.getFphm(), detailModel.getKprq(), detailModel.getJe2(), detailModel.getJym());
                }
                break;
            case R.id.tv_show_img:
                if (detailModel != null) {
                    ShowImageActivity.start(this, detailModel.getImageurl());
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds a fresh popup on each tap. The transparent background lets only the inflated layout
     * show, and focusable lets the popup take key input, so Back closes the popup before it
     * reaches the activity.
     */
    private void showHelpPopup() {
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.layout_help_dialog, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        // measure(0, 0) uses an unspecified size spec, which gives the content's natural width
        // before the popup is shown, when no measured width exists yet.
        popupWindow.getContentView().measure(0, 0);
        final int contentWidth = popupWindow.getContentView().getMeasuredWidth();
        // The x offset puts the popup's right edge half an icon width past the icon's right edge.
        // For example, an icon 40 wide and content 200 wide give 40 + 20 - 200 = -140, so the
        // popup spans from 140 left of the icon to 60 right of the icon's left edge. The -5 lifts
        // it slightly onto the icon.
        popupWindow.showAsDropDown(ivHelp, ivHelp.getWidth() + ivHelp.getWidth() / 2 - contentWidth, -5);
    }

    /**
     * The hardware back key and the title-bar back below both call notifyStatusChanged before the
     * superclass finishes the screen, so the event goes out on either path.
     */
    @Override
    public void onBackPressed() {
        notifyStatusChanged();
        super.onBackPressed();
    }

    private void notifyStatusChanged() {
        // The event is posted only when a detail has loaded and its state differs from the launch
        // value. For example, a launch with 1 and a load of 2 posts 1001, while a launch with 2
        // and a load of 2 posts nothing.
        if (detailModel != null && initialInvState != detailModel.getInvstate()) {
            postEvent(new Event(1001));
        }
    }

    @Override
    public void back(View view) {
        notifyStatusChanged();
        super.back(view);
    }
}
