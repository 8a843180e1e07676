/*
 * The history list passes HistoryListFragment as the view, so a successful fetch ends in
 * HistoryListFragment.showDetail, which opens the manual input screen prefilled from the record.
 */
package com.renmetra.fpcy.module.history.detail.request;

import com.renmetra.fpcy.module.history.detail.model.HistoryDetailModel;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Fetches one record by its key and hands it to the view. On failure, the server message is shown
 * through ToastUtils.
 */
public class TicketByPkRequest extends RequestListener<HistoryDetailView, HistoryDetailModel> {

    /**
     * The key is sent unchanged as the pk_zzstiket parameter.
     */
    public TicketByPkRequest(HistoryDetailView view, String pkZzsticket) {
        super(view, true);
        addParam("pk_zzstiket", pkZzsticket);
    }

    @Override
    public String getUrl() {
        return "/invoice/ticketByPK.json";
    }

    @Override
    public void onProgress(HistoryDetailView view, long total, long current) {

    }

    @Override
    public void onSuccess(HistoryDetailView view, int code, HistoryDetailModel historyDetailModel, String msg, JSONObject json) {
        // A null model is dropped silently, so the view receives neither data nor an error.
        if (historyDetailModel != null) {
            view.showDetail(historyDetailModel);
        }
    }

    @Override
    public void onFailure(HistoryDetailView view, int code, HistoryDetailModel historyDetailModel, String msg) {
        ToastUtils.getInstance().show(msg);
    }
}
