/*
 * Describes the request for one page of history records and routes its outcome back to the owning
 * HistoryListFragment. The constructor attaches the fragment's page size and the given ts as
 * parameters. On success the list goes to the fragment and the success count is broadcast as event
 * 1003. On failure the fragment stops loading and shows a status view chosen by the response code.
 */
package com.renmetra.fpcy.module.history.list.request;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.list.HistoryListFragment;
import com.renmetra.fpcy.module.history.list.model.HistoryListDlModel;
import com.renmetra.fpcy.preprocess.api.ResponseCodes;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.views.fragment.AbsBaseFragment;

import org.json.JSONObject;

public class HistoryListCallback extends RequestListener<HistoryListFragment, HistoryListDlModel> {

    public HistoryListCallback(HistoryListFragment fragment, String ts) {
        super(fragment);
        addParam("pageSize", fragment.getPageSize());
        addParam("ts", ts);
    }

    @Override
    public void onProgress(HistoryListFragment fragment, long total, long current) {

    }

    @Override
    public void onSuccess(HistoryListFragment fragment, int resCode, HistoryListDlModel data, String msg, JSONObject jsonObject) {
        // A null payload on success does nothing here; finishLoading is called only in onFailure,
        // not on this path.
        if (data != null) {
            fragment.setData(data.getList());
            // event 1003 carries the success count to its listeners
            EventBusUtils.post(new Event(1003, data.getSucnum()));
        }
    }

    @Override
    public void onFailure(HistoryListFragment fragment, int resCode, HistoryListDlModel data, String msg) {
        fragment.finishLoading();
        // Codes 543 and 310 each show status type 2 with their own drawable and the server
        // message, whether or not a load-more is in progress.
        if (resCode == ResponseCodes.CODE_543) {
            fragment.showStatusView(2, R.drawable.default_plugin_permission, msg);
        } else if (resCode == ResponseCodes.CODE_310) {
            fragment.showStatusView(2, R.drawable.no_login_placeholder, msg);
        } else {
            // Other errors replace the page with the error view only on a first load; during
            // load-more the items already shown stay, and only finishLoading has run.
            if (!fragment.isLoadMore()) {
                fragment.showStatusView(AbsBaseFragment.STATE_ERROR, R.drawable.error_wifi, msg);
            }
        }
    }

    @Override
    public String getUrl() {
        return "/invoice/tiketAll.json";
    }

}
