/*
 * Submits the manually entered fields of one record from HandworkIdentifyActivity to the manual
 * recognition endpoint. The constructor reads every parameter from the activity when the request
 * is created, so it must be built after the user has filled the fields. On a non-null result it
 * opens FpDetailActivity for the returned record, closes the input screen and posts event 1001,
 * which HistoryListFragment.onEvent handles by reloading its list from the first page. A failure
 * only shows the server message.
 */
package com.renmetra.fpcy.module.history.detail.request;

import android.text.TextUtils;

import com.renmetra.fpcy.module.history.detail.FpDetailActivity;
import com.renmetra.fpcy.module.history.detail.HandworkIdentifyActivity;
import com.renmetra.fpcy.module.history.detail.model.HistoryDetailModel;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;

import org.json.JSONObject;

public class ManualRecognitionRequest extends RequestListener<HandworkIdentifyActivity, HistoryDetailModel> {

    public ManualRecognitionRequest(HandworkIdentifyActivity activity) {
        super(activity, true, "上传中...");
        addParam("pk_zzstiket", activity.getPk_zzstiket());
        addParam("pk_user", PreferenceHelper.getString("pk_userregister", null));
        addParam("fpdm", activity.getFpdm());
        addParam("fphm", activity.getFphm());
        addParam("kprq", activity.getKprq());
        // An empty or null amount is sent as "0.00"; otherwise commas are stripped, so "1,234.50"
        // becomes "1234.50".
        addParam("je", TextUtils.isEmpty(activity.getJe()) ? "0.00" : activity.getJe().replace(",", ""));
        addParam("jym", !TextUtils.isEmpty(activity.getJym()) ? activity.getJym() : "");
    }

    @Override
    public String getUrl() {
        return "/invoice/manualRecognition.json";
    }

    @Override
    public void onProgress(HandworkIdentifyActivity activity, long total, long current) {

    }

    @Override
    public void onSuccess(HandworkIdentifyActivity activity, int code, HistoryDetailModel model, String msg, JSONObject json) {
        if (model != null) {
            FpDetailActivity.start(activity, model.getPk_zzstiket(), model.getInvstate());
            activity.finish();
            EventBusUtils.post(new Event(1001));
        }
    }

    @Override
    public void onFailure(HandworkIdentifyActivity activity, int code, HistoryDetailModel model, String msg) {
        ToastUtils.getInstance().show(msg);
    }
}
