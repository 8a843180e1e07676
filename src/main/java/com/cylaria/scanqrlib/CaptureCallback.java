/*
 * Methods a scan screen exposes to its decoding side: the camera manager, viewfinder and handler,
 * a sink for decoded results with their bitmap, and a switch that turns decoding on or off.
 */
package com.cylaria.scanqrlib;

import android.graphics.Bitmap;
import android.os.Handler;

import com.cylaria.scanqrlib.camera.CameraManager;
import com.cylaria.scanqrlib.view.ViewfinderView;
import com.google.zxing.Result;

public interface CaptureCallback {

    ViewfinderView getViewfinderView();

    void refreshViewfinder();

    void handleDecode(Result rawResult, Bitmap barcode);

    CameraManager getCameraManager();

    Handler getHandler();

    void disableDecoding(boolean isDisable);

    boolean isDecodeEnabled();

}
