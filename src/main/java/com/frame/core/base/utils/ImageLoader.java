/*
 * A singleton that hands any model to Glide, scoped to the ImageView's own context so the load
 * follows that context's lifecycle.
 */
package com.frame.core.base.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a picture (a path, URL, File or drawable id) in an ImageView through Glide.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(Object model, ImageView view) {
        Glide.with(view.getContext()).load(model).into(view);
    }
}
