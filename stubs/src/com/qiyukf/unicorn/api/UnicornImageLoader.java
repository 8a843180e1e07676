package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Part of the stand-in for the Qiyu customer-service SDK (see Unicorn): the app's image loader
 * that the chat screens would use.
 */
public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
