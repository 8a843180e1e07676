/*
 * Drives decoding on two threads. This handler runs on the main looper and owns the scan state,
 * and a private HandlerThread runs ZXing. A frame goes from CameraManager to decodeHandler as
 * DECODE, and decode posts DECODE_SUCCEEDED or DECODE_FAILED back here. A failure asks for the
 * next frame while scanning is true, and a success stops the loop until RESTART_PREVIEW.
 * Constructing the handler starts the preview and the first request, so the camera must already be
 * open; quitSynchronously ends the loop.
 */
package com.cylaria.scanqrlib.decode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cylaria.scanqrlib.CaptureCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan loop of a scan screen: asks the camera for a preview frame, decodes it with ZXing on
 * a thread of its own, and either hands the result to handleDecode or asks for the next frame.
 * Message 8 (RESTART_PREVIEW) starts the loop again after a result.
 */
public final class CaptureHandler extends Handler {

    /**
     * Public so other classes can post to this handler; this class never sends RESTART_PREVIEW
     * itself, it only handles it.
     */
    public static final int AUTO_FOCUS = 1;
    public static final int DECODE = 2;
    public static final int DECODE_SUCCEEDED = 3;
    public static final int DECODE_FAILED = 4;
    public static final int RESTART_PREVIEW = 8;

    private final Activity activity;
    private final CaptureCallback callback;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * After the constructor it is used only inside decode, so it runs on the decode thread alone.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * True from restartPreviewAndDecode until a success or quitSynchronously. While it is false,
     * failed frames and focus messages start no new requests.
     */
    private boolean scanning;

    public CaptureHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                          CaptureCallback callback) {
        // Bound to the main looper whichever thread builds it, so handleMessage and the callback
        // calls run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // No formats given: every format is tried.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        // Left unset when null, so ZXing picks the text encoding itself.
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints);
        // The thread must be running before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        // The preview must run first, because CameraManager ignores frame and focus requests while
        // it is stopped.
        callback.getCameraManager().startPreview();
        restartPreviewAndDecode();
    }

    /**
     * Decodes one frame (its luminance plane) on the decode thread and reports to this handler.
     */
    private void decode(byte[] data, int width, int height) {
        // The crop covers the whole width by height frame, so only its first width * height bytes,
        // the luminance plane, are read; false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            // decodeWithState keeps the hints set in the constructor, whereas ZXing's plain decode
            // would clear them.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Nothing readable in this frame.
        } finally {
            // Clears the reader's state after every frame, whether or not the decode worked.
            reader.reset();
        }
        if (result == null) {
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        // The thumbnail is a reduced greyscale rendering of the frame, handed to the callback
        // together with the result.
        int[] pixels = source.renderThumbnail();
        Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                Bitmap.Config.ARGB_8888);
        // Both values travel in one Object array because a Message carries a single obj.
        obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Asks the camera to focus again with this handler and AUTO_FOCUS, so focusing
                // repeats only while scanning.
                if (scanning) callback.getCameraManager().requestAutoFocus(this, AUTO_FOCUS);
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                // Cleared before the callback, so no later failure or focus message restarts
                // requests; the loop resumes only on RESTART_PREVIEW.
                scanning = false;
                Object[] decoded = (Object[]) message.obj;
                // The result is dropped when the screen is finishing or the callback has turned
                // decoding off, but the loop stops either way.
                if (!activity.isFinishing() && callback.isDecodeEnabled()) {
                    callback.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
                }
                break;
            case DECODE_FAILED:
                // The request goes straight back to the decode thread, so failed frames keep
                // looping without any work on the UI.
                if (scanning) callback.getCameraManager().requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    private void restartPreviewAndDecode() {
        scanning = true;
        callback.getCameraManager().requestPreviewFrame(decodeHandler, DECODE);
        callback.getCameraManager().requestAutoFocus(this, AUTO_FOCUS);
        // Redraws the viewfinder each time the loop starts or restarts.
        callback.refreshViewfinder();
    }

    /**
     * Stops the preview and the decode thread; results still on their way are dropped.
     */
    public void quitSynchronously() {
        scanning = false;
        callback.getCameraManager().stopPreview();
        // quit drops the decode thread's pending DECODE messages, and join waits at most 500 ms
        // for a decode already running.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of losing it.
            Thread.currentThread().interrupt();
        }
        // Done after the join, because a decode that finished during the wait may have just posted
        // its result.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
