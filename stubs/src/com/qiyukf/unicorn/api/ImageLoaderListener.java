package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Part of the stand-in for the Qiyu customer-service SDK (see Unicorn).
 */
public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
