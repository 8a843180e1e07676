/*
 * Adapts Glide to the Unicorn SDK's UnicornImageLoader, so the SDK's images load asynchronously as
 * bitmaps and come back through ImageLoaderListener. Only the application Context is kept, so
 * loads are tied to the application rather than to an activity.
 */
package com.renmetra.fpcy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

  private Context context;

  public GlideImageLoader(Context context) {
    this.context = context.getApplicationContext();
  }

  @Override
  @Nullable
  public Bitmap loadImageSync(String uri, int width, int height) {
    return null;
  }

  @Override
  public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
    // A zero or negative size sets both sides to Integer.MIN_VALUE, which Glide treats as
    // SIZE_ORIGINAL. For example, 0 by 200 loads the image at its own full size.
    if (width <= 0 || height <= 0) {
      width = Integer.MIN_VALUE;
      height = Integer.MIN_VALUE;
    }

    Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (listener != null) {
          listener.onLoadComplete(resource);
        }
      }

      @Override
      public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (listener != null) {
          listener.onLoadFailed(e);
        }
      }
    });
  }
}
