/*
 * A FrameLayout that builds its two children in the constructor, so callers can find the surface
 * and the viewfinder by child index.
 */
package com.cylaria.scanqrlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The scan area of a scan screen: child 0 is the camera preview's SurfaceView, child 1 the
 * ViewfinderView over it.
 */
public class DzfScanView extends FrameLayout {

    public DzfScanView(Context context) {
        this(context, null);
    }

    public DzfScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so it is drawn underneath; both children fill the layout, so the preview
        // and the overlay share coordinates.
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ViewfinderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
