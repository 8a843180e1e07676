/*
 * Draws an overlay placed by CameraManager. onDraw reads the framing rectangle on every pass and
 * schedules its own next redraw, so the scan line moves with no help from callers, and
 * drawViewfinder only forces an extra full redraw. Nothing is drawn until setCameraManager
 * supplies a manager.
 */
package com.cylaria.scanqrlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cylaria.scanqrlib.camera.CameraManager;

/**
 * Darkens the preview outside the camera manager's framing square, and draws the square's frame
 * and a scanning line moving down it.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY_MS = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * How far the scan line sits below the frame's top, always from 0 up to the frame height minus
     * one.
     */
    private int lineOffset;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) return;
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        // An alpha of 0x60 over black darkens the preview around the square by about 38 percent.
        paint.setColor(0x60000000);
        // Four bands cover the areas above, left of, right of and below the frame without
        // overlapping, so the shade is even everywhere.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        // Moves 6 px per draw and wraps at the frame height: for a 675 px square, an offset of 672
        // becomes (672 + 6) % 675 = 3.
        lineOffset = (lineOffset + 6) % frame.height();
        canvas.drawRect(frame.left + 8, frame.top + lineOffset, frame.right - 8, frame.top + lineOffset + 3, paint);
        // Invalidates only the frame's area, about every 30 ms, which keeps the line moving for as
        // long as the view is drawn.
        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
