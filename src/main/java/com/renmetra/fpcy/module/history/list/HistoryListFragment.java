/*
 * Shows the paged history list and routes taps to detail screens. The loadMore flag marks whether
 * the current request appends a page or replaces the list: loadData and event 1001 clear it,
 * onPlLoad sets it, and onDataLoaded shows the empty-state view only when it is false. Paging
 * sends the ts of the last loaded row as a cursor. The fragment also serves as HistoryDetailView,
 * so a TicketByPkRequest started from a row's button ends in showDetail.
 */
package com.renmetra.fpcy.module.history.list;

import android.os.Bundle;
import android.view.View;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.detail.FpDetailActivity;
import com.renmetra.fpcy.module.history.detail.HandworkIdentifyActivity;
import com.renmetra.fpcy.module.history.detail.model.HistoryDetailModel;
import com.renmetra.fpcy.module.history.detail.request.HistoryDetailView;
import com.renmetra.fpcy.module.history.list.model.HistoryListModel;
import com.renmetra.fpcy.module.history.list.request.HistoryListCallback;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.frame.core.base.components.recycler.fragment.AbsBaseRecyclerListFragment;
import com.frame.core.base.components.recycler.fragment.RecyclerListItem;
import com.frame.core.base.event.Event;

import java.util.List;

public class HistoryListFragment extends AbsBaseRecyclerListFragment implements HistoryDetailView {

    private boolean loadMore = false;
    private boolean needRefresh = false;

    @Override
    protected void onPlReady() {
        loadData();
    }

    @Override
    protected void onPlLoad() {
        // With rows present, for example ten, the row at index 9 supplies ts for the next page;
        // with none, the list is loaded from the start.
        if (getDataList() != null && getDataList().size() > 0) {
            loadMore = true;
            int count = getDataList().size() - 1;
            HistoryListModel model = (HistoryListModel) getDataList().get(count);
            RequestHelper.send(new HistoryListCallback(this, model.getTs()));
        } else {
            loadData();
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        enableLoadMore();
        setPageSize(10);
        loadData();
    }

    @Override
    protected RecyclerListItem createItem(int viewType) {
        return new HistoryListItem(this);
    }

    @Override
    public void onItemClick(View v, Object component, int position) {
        super.onItemClick(v, component, position);
        // Assumes the adapter position indexes the data list directly.
        HistoryListModel model = (HistoryListModel) getDataList().get(position);
        FpDetailActivity.start(getContext(), model.getPk_zzstiket(), model.getInvstate());
    }

    @Override
    public void onDataLoaded(List data) {
        super.onDataLoaded(data);
        if (!loadMore) {
            if (data == null || data.size() == 0) {
                showStatusView(2, R.drawable.empty_history, "无发票查验信息，开始查验吧");
            }
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    @Override
    protected void onErrorClick(View v) {
        super.onErrorClick(v);
        // The page index is reset before reloading so the retry starts from the first page.
        setPageIndex(1);
        loadData();
    }

    @Override
    protected void onEmptyClick(View v) {
        super.onEmptyClick(v);
        setPageIndex(1);
        loadData();
    }

    private void loadData() {
        loadMore = false;
        needRefresh = false;
        // An empty ts asks for the first page.
        RequestHelper.send(new HistoryListCallback(this, ""));
    }

    @Override
    protected int getRequestCode() {
        return 1236;
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // Code 1001 is posted by ManualRecognitionRequest after a successful submission; the list
        // is reloaded from page one so it shows the updated record.
        if (1001 == event.getCode()) {
            loadMore = false;
            needRefresh = true;
            setPageIndex(1);
            RequestHelper.send(new HistoryListCallback(this, ""));
        }
    }

    @Override
    public void showDetail(HistoryDetailModel historyDetailModel) {
        if (historyDetailModel != null) {
            // Opens the manual input screen prefilled with the fetched record's fields, including
            // its image URL and je2 amount.
            HandworkIdentifyActivity.Companion.start(getContext(), historyDetailModel.getPk_zzstiket(), historyDetailModel.getImageurl(),
                    historyDetailModel.getFpdm(), historyDetailModel.getFphm(),
                    historyDetailModel.getKprq(), historyDetailModel.getJe2(), historyDetailModel.getJym());
        }
    }
}
