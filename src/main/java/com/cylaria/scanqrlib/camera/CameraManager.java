/*
 * Wraps the android.hardware.Camera API for a portrait scan screen. openDriver must come first.
 * Until it does, startPreview, the frame and focus requests and the torch calls do nothing, and
 * the frame and focus requests also need a running preview. Frame requests are one-shot: each call
 * delivers at most one frame, and its handler is cleared once it fires or when the preview stops,
 * so a decode loop has to ask again for every frame.
 */
package com.cylaria.scanqrlib.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens and closes the back camera, runs its preview on a surface, hands single preview frames
 * and auto-focus results to a handler, and switches the torch.
 */
public final class CameraManager {

    private final Context context;
    /**
     * Null until openDriver succeeds, and null again after closeDriver.
     */
    private Camera camera;
    /**
     * Kept in step with the camera so that startPreview and stopPreview never send the same
     * command twice.
     */
    private boolean previewing;
    private final AutoFocusListener autoFocusListener = new AutoFocusListener();
    /**
     * Set by requestPreviewFrame and cleared after one delivery or by stopPreview, so a frame that
     * arrives late sends nothing.
     */
    private Handler previewHandler;
    private int previewMessage;

    /**
     * Sends the next frame to the handler that asked for it, as obj with arg1 width and arg2 height.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Read once into a local, so the null check and the send use the same handler even if
            // the field is cleared in between.
            Handler handler = previewHandler;
            if (handler != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
                // Cleared so that one request yields exactly one message.
                previewHandler = null;
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when the device has none.
            camera = Camera.open();
            if (camera == null) throw new IOException("no camera");
        }
        // Also runs when the camera is already open, so the preview is bound to whichever holder
        // is passed in.
        camera.setPreviewDisplay(holder);
        // The screen is held in portrait, the sensor's frames are landscape.
        camera.setDisplayOrientation(90);
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping the preview first clears the pending frame handler before the camera is
            // released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewHandler = null;
            autoFocusListener.setHandler(null, 0);
            previewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusListener.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusListener);
            } catch (RuntimeException e) {
                // A camera without auto focus keeps its fixed focus.
            }
        }
    }

    public void setTorchOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void setTorchOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            // The parameters are read, changed and written back as a whole; with no open camera
            // the torch calls do nothing.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * The square in the middle of the screen that the user aims the code into: 5/8 of the
     * screen's shorter side.
     */
    public Rect getFramingRect() {
        // Uses the metrics of the whole display, not the size of the preview view.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example for a 1080 x 1920 screen: side = 1080 * 5 / 8 = 675, left = (1080 - 675) / 2 =
        // 202, top = (1920 - 675) / 3 = 415, which gives Rect(202, 415, 877, 1090). Dividing the
        // spare height by 3 places the square above the vertical centre.
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }
}
