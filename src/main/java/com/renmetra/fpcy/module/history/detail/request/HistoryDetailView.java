/*
 * Callback contract through which a detail request hands a fetched record to the screen that shows
 * it.
 */
package com.renmetra.fpcy.module.history.detail.request;

import com.renmetra.fpcy.module.history.detail.model.HistoryDetailModel;
import com.frame.core.base.views.BaseView;

public interface HistoryDetailView extends BaseView {
    void showDetail(HistoryDetailModel historyDetailModel);
}
