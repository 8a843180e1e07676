/*
 * Sends a scanned code to the quick-mark endpoint and reports the result back to the scan screen.
 * The constructor adds the code as the "drcode" parameter. On success, non-null data opens the
 * detail page. On failure, code 543 shows a status message, 345 opens the no-count dialog, and any
 * other code shows a scan-failed message.
 */
package com.renmetra.fpcy.module.scan.request;

import com.renmetra.fpcy.module.scan.ScanCodeActivity;
import com.renmetra.fpcy.module.scan.model.ScanPJModel;
import com.renmetra.fpcy.preprocess.api.ApiPaths;
import com.renmetra.fpcy.preprocess.api.ResponseCodes;

import org.json.JSONObject;

import com.frame.core.base.http.request.RequestListener;

public class QuickMarkRequest extends RequestListener<ScanCodeActivity, ScanPJModel> {

    public QuickMarkRequest(ScanCodeActivity target, String drcode) {
        super(target, true);
        addParam("drcode", drcode);
    }

    @Override
    public String getUrl() {
        return ApiPaths.QUICK_MARK;
    }

    @Override
    public void onProgress(ScanCodeActivity target, long total, long current) {

    }

    @Override
    public void onSuccess(ScanCodeActivity target, int code, ScanPJModel data, String msg, JSONObject rspJson) {
        if(data != null) target.openDetailPage(data);
    }

    @Override
    public void onFailure(ScanCodeActivity target, int code, ScanPJModel data, String msg) {
        if(code == ResponseCodes.CODE_543) {
            target.showStatusMessage(msg);
        } else if(code == ResponseCodes.CODE_345) {
            target.showNoCountDialog(msg);
        } else target.showScanFailed(msg);
    }

}
