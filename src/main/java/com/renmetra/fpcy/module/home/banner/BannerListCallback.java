/*
 * Handles the banner list request and feeds its result to BannerFragment. Progress, success and
 * failure are all logged. A non-null list on success replaces the fragment's items, while a
 * failure with a null or empty list installs a single blank item so the banner still refreshes.
 */
package com.renmetra.fpcy.module.home.banner;

import java.util.ArrayList;

import org.json.JSONObject;

import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.log.Logger;

public class BannerListCallback extends RequestListener<BannerFragment, ArrayList<BannerItem>> {

    public BannerListCallback(BannerFragment fragment, boolean isRefresh) {
        super(fragment);
    }

    @Override
    public String getUrl() {
        return "busidata!dealData.action";
    }

    @Override
    public void onProgress(BannerFragment fragment, long total, long current) {
        Logger.info("onProgress==total==" + total + "==current==" + current);
    }

    @Override
    public void onSuccess(BannerFragment fragment, int resCode, ArrayList<BannerItem> result, String msg, JSONObject jsonObject) {
        Logger.info("onSuccess==resCode==" + resCode + "==msg==" + msg);
        if (result != null) {
            Logger.e("datas==" + result);
            fragment.setItems(result);
        }
        Logger.info("jsonObject==" + jsonObject);
    }

    @Override
    public void onFailure(BannerFragment fragment, int resCode, ArrayList<BannerItem> result, String msg) {
        Logger.info("onFail==resCode==" + resCode + "==msg==" + msg + "==datas==" + result);
        // A failure that still carries a non-empty list leaves the fragment's current items
        // unchanged, and no refresh is triggered.
        if (result == null || result.size() == 0) {
            // fall back to a single placeholder item
            ArrayList<BannerItem> datas = new ArrayList<>();
            datas.add(new BannerItem());
            fragment.setItems(datas);
        }
    }
}
