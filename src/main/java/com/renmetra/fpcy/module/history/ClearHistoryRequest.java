/*
 * Handles the result of the request to the clear-history path, tied to a fragment. Both outcomes
 * show the server's message as a toast, and only success also posts an Event with code 1001
 * through EventBusUtils for its subscribers.
 */
package com.renmetra.fpcy.module.history;

import com.renmetra.fpcy.module.pay.model.PayRequestModel;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.fragment.AbsBaseFragment;

import org.json.JSONObject;

public class ClearHistoryRequest extends RequestListener<AbsBaseFragment, PayRequestModel> {

    public ClearHistoryRequest(AbsBaseFragment fragment) {
        super(fragment, true);
    }

    @Override
    public void onProgress(AbsBaseFragment fragment, long total, long current) {

    }

    @Override
    public void onSuccess(AbsBaseFragment fragment, int code, PayRequestModel requestModel, String message, JSONObject jsonObject) {
        ToastUtils.getInstance().show(message);
        // Posted only after the toast on success, so a failed clear sends no event.
        EventBusUtils.post(new Event(1001));
    }

    @Override
    public void onFailure(AbsBaseFragment fragment, int code, PayRequestModel requestModel, String message) {
        ToastUtils.getInstance().show(message);
    }

    @Override
    public String getUrl() {
        return "/invoice/clearHistory.json";
    }
}
