/*
 * Uploads the compressed picture to the image-recognition endpoint and reports the result to
 * PictureIdentifyActivity. The file goes in as the "imageurl" parameter. On success it shows a
 * toast and, for non-null data, calls onIdentifySuccess. On failure, 543 goes to the error layout,
 * 345 to the purchase dialog, and any other code to a toast.
 */
package com.renmetra.fpcy.module.upload.request;

import com.renmetra.fpcy.module.upload.PictureIdentifyActivity;
import com.renmetra.fpcy.module.upload.model.PictureIdentifyData;
import com.renmetra.fpcy.preprocess.api.ApiPaths;
import com.renmetra.fpcy.preprocess.api.ResponseCodes;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

public class ImageRecognitionRequest extends RequestListener<PictureIdentifyActivity, PictureIdentifyData> {

    public ImageRecognitionRequest(PictureIdentifyActivity target, File imageFile) {
        super(target, true, "上传中...");
        addParam("imageurl", imageFile);
    }

    @Override
    public String getUrl() {
        return ApiPaths.IMAGE_RECOGNITION;
    }

    @Override
    public void onProgress(PictureIdentifyActivity target, long total, long current) {

    }

    @Override
    public void onSuccess(PictureIdentifyActivity target, int code, PictureIdentifyData data, String msg, JSONObject rspJson) {
        // The toast appears even when data is null; in that case the screen stays open.
        ToastUtils.getInstance().show("上传成功");
        if(data != null) target.onIdentifySuccess(data);
    }

    @Override
    public void onFailure(PictureIdentifyActivity target, int code, PictureIdentifyData data, String msg) {
        if(code == ResponseCodes.CODE_543) {
            target.showError(msg);
        } else if(code == ResponseCodes.CODE_345) {
            target.showNoCountDialog(msg);
        } else ToastUtils.getInstance().show(msg);
    }

}
