/*
 * Subclasses the library's PhotoView with only the XML constructor, so layouts can declare it
 * under the app's package.
 */
package com.renmetra.fpcy.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's zoomable image view: the served PhotoView.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
