/*
 * Binds one history row: a type icon from tickettype, a status icon from zfbz and invstate, the
 * record's text fields, and a button that fetches the full record to start manual input. Views are
 * injected in bindViews, which must run before bindData. Because holders are recycled, bindData
 * reassigns the click listener on each call, so a reused row never sends another record's key.
 */
package com.renmetra.fpcy.module.history.list;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.detail.request.TicketByPkRequest;
import com.renmetra.fpcy.module.history.list.model.HistoryListModel;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.frame.core.base.autolayout.utils.AutoLayoutUtils;
import com.frame.core.base.components.recycler.adapter.RecyclerHolder;
import com.frame.core.base.components.recycler.fragment.RecyclerListItem;

class HistoryListItem extends RecyclerListItem<HistoryListModel> {
    private final static String TAG = "HistoryListItem";
    @BindView(R.id.item_iv_pic_type)
    ImageView itemIvPicType;
    @BindView(R.id.item_tv_fp_code_value)
    TextView itemTvFpCodeValue;
    @BindView(R.id.item_tv_fp_number_value)
    TextView itemTvFpNumberValue;
    @BindView(R.id.item_tv_kp_date_value)
    TextView itemTvKpDateValue;
    @BindView(R.id.item_tv_kp_money_value)
    TextView itemTvKpMoneyValue;
    @BindView(R.id.item_tv_info_date)
    TextView itemTvInfoDate;
    @BindView(R.id.btn_identify)
    TextView btnIdentify;
    @BindView(R.id.item_iv_status)
    ImageView itemIvStatus;
    /**
     * The owning list, passed as the HistoryDetailView that receives the fetched record.
     */
    private HistoryListFragment fragment;

    public HistoryListItem(HistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindViews(View rootView) {
        // Fills the @BindView fields from rootView.
        ButterKnife.bind(this, rootView);
        AutoLayoutUtils.autoSize(rootView);
    }

    @Override
    public void bindData(RecyclerHolder holder, HistoryListModel component, int position) {
        int tickettype = component.getTickettype();
        switch (tickettype) {
            // 0:扫描，1:识别，2:手动录入
            case 0:
                itemIvPicType.setImageResource(R.drawable.history_pic_type_scan);
                break;
            case 1:
                itemIvPicType.setImageResource(R.drawable.history_pic_type_identify);
                break;
            case 2:
                itemIvPicType.setImageResource(R.drawable.history_pic_type_manual);
                break;
        }
        // A zfbz of "Y" takes precedence: the row shows the zf status and the button is hidden,
        // whatever its invstate.
        if ("Y".equals(component.getZfbz())) {
            itemIvStatus.setImageResource(R.drawable.history_status_zf);
            btnIdentify.setVisibility(View.GONE);
        } else {
            int invstate = component.getInvstate();
            Log.i(TAG, "position==" + position + "invstate==" + invstate + "tickettype==" + tickettype);
            // Button visibility by invstate: 0 to 2 hide it, 3 shows it for any tickettype, and 4
            // and 5 show it only when tickettype is 1, so invstate 4 with tickettype 2 hides it.
            // States 0 and 1 share one icon.
            switch (invstate) {
                case 0://识别中
                    itemIvStatus.setImageResource(R.drawable.history_status_recognition);
                    btnIdentify.setVisibility(View.GONE);
                    break;
                case 1:
                    itemIvStatus.setImageResource(R.drawable.history_status_recognition);
                    btnIdentify.setVisibility(View.GONE);
                    break;
                case 2://查验成功
                    itemIvStatus.setImageResource(R.drawable.history_status_success);
                    btnIdentify.setVisibility(View.GONE);
                    break;
                case 3://查验失败
                    itemIvStatus.setImageResource(R.drawable.history_status_fail);
                    btnIdentify.setVisibility(View.VISIBLE);
                    break;
                case 4://一致失败
                    itemIvStatus.setImageResource(R.drawable.history_status_nosame);
                    if (tickettype == 1) {
                        btnIdentify.setVisibility(View.VISIBLE);
                    } else {
                        btnIdentify.setVisibility(View.GONE);
                    }
                    break;
                case 5://无此票
                    itemIvStatus.setImageResource(R.drawable.history_status_check_noticket);
                    if (tickettype == 1) {
                        btnIdentify.setVisibility(View.VISIBLE);
                    } else {
                        btnIdentify.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        itemTvFpCodeValue.setText(component.getFpdm());
        itemTvFpNumberValue.setText(component.getFphm());
        itemTvKpDateValue.setText(component.getKprq());
        // The amount comes from jshj2 and is prefixed with ¥.
        itemTvKpMoneyValue.setText("¥" + component.getJshj2());
        itemTvInfoDate.setText(component.getTs2());
        // The lambda captures this bind's component, so the request uses the current row's key;
        // the fetched record then reaches HistoryListFragment.showDetail.
        btnIdentify.setOnClickListener(view -> {
            RequestHelper.send(new TicketByPkRequest(fragment, component.getPk_zzstiket()));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_history_cy_list;
    }
}
