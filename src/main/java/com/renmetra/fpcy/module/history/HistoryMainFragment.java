/*
 * History screen that hosts HistoryListFragment in its own container and offers two title-bar
 * actions. The left action opens ExportInvoiceActivity. The right action asks for confirmation in
 * a ConfirmDialog and, on confirm, sends ClearHistoryRequest owned by this fragment. An Event with
 * code 1003 fills the count text, and the count row is shown only while the "pk_userregister"
 * preference holds a non-empty string.
 */
package com.renmetra.fpcy.module.history;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.export.ExportInvoiceActivity;
import com.renmetra.fpcy.module.history.list.HistoryListFragment;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.preprocess.base.BaseFragment;
import com.frame.core.base.event.Event;
import com.frame.core.base.utils.AnalyticsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 查验历史
 */

public class HistoryMainFragment extends BaseFragment {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.tv_sucnum)
    TextView tvSucnum;
    @BindView(R.id.ll_count_container)
    LinearLayout llCountContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_fpcy;
    }

    @Override
    protected void initViews() {
        setTitleStyle(TITLE_STYLE_ACTIONS);
        initTitle();
        titleTextView.setText("查验历史");
        // The count row starts hidden until an event with code 1003 or a return to view shows it.
        llCountContainer.setVisibility(View.GONE);
        // The list goes into the child fragment manager, so its lifecycle follows this fragment.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.container_history_list, new HistoryListFragment())
                .commit();
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        if (event.getCode() == 1003) {
            // The event's data must be non-null, since toString is called on it directly.
            String num = event.getData().toString();
            tvSucnum.setText(num);
            String user = PreferenceHelper.getString("pk_userregister", null);
            // TextUtils.isEmpty treats null and "" alike, so a missing or empty preference hides
            // the row.
            llCountContainer.setVisibility(TextUtils.isEmpty(user) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility is checked again each time the fragment is shown, without waiting for another
        // 1003 event; the count text keeps its last value.
        if (!hidden) {
            String user = PreferenceHelper.getString("pk_userregister", null);
            llCountContainer.setVisibility(TextUtils.isEmpty(user) ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick({R.id.titleTextLeft, R.id.titleTextRight})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the two title ids do anything; every click is still reported to SensorsData
        // afterwards.
        switch (view.getId()) {
            case R.id.titleTextLeft:
                AnalyticsUtils.onEvent(getContext(), "onclick_history_export");
                startActivity(new Intent(getContext(), ExportInvoiceActivity.class));
                break;
            case R.id.titleTextRight:
                AnalyticsUtils.onEvent(getContext(), "onclick_history_clear");
                showClearDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 删除历史
     */
    public void showClearDialog() {
        // build() runs first because the setters after it use the views it creates.
        new ConfirmDialog(getActivity())
                .build()
                .setTitle("确认删除")
                .setMessage("是否删除所有查验历史")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The clear request is sent only on confirm, with this fragment as the
                        // listener's owner.
                        RequestHelper.send(new ClearHistoryRequest(HistoryMainFragment.this));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }
}
