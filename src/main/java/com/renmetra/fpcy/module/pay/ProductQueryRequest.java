/*
 * Fetches the list of products that can be bought, for PayChargeActivity. A non-null list is
 * handed to showProducts. On failure it shows the server message and switches the screen to its
 * error view, whose retry button sends this request again.
 */
package com.renmetra.fpcy.module.pay;

import com.renmetra.fpcy.module.pay.model.ProductInfoModel;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.AbsBaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductQueryRequest extends RequestListener<AbsBaseActivity, ArrayList<ProductInfoModel>> {


    public ProductQueryRequest(AbsBaseActivity activity) {
        super(activity, true);
    }

    @Override
    public void onSuccess(AbsBaseActivity activity, int status, ArrayList<ProductInfoModel> data, String msg, JSONObject allData) {
        // A null list changes nothing, so the status layout keeps whatever state it already had.
        if (data != null && activity instanceof PayChargeActivity) {
            PayChargeActivity pc = (PayChargeActivity) activity;
            pc.showProducts(data);
        }
    }

    @Override
    public void onFailure(AbsBaseActivity activity, int code, ArrayList<ProductInfoModel> data, String msg) {
        ToastUtils.getInstance().show(msg);
        if (activity instanceof PayChargeActivity) {
            PayChargeActivity pc = (PayChargeActivity) activity;
            pc.showError();
        }
    }

    @Override
    public String getUrl() {
        return "/product/query.json";
    }

    @Override
    public void onProgress(AbsBaseActivity activity, long total, long count) {

    }
}
