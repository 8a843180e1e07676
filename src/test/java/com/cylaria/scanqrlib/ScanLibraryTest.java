/*
 * Robolectric tests of the scan library: a full decode of a generated QR preview frame, the decode
 * on/off switch of ScanActivity, and the license check. The decode test opens the driver through
 * RecordingCamera and sets a preview size that matches the frame. It then builds a CaptureHandler
 * with a stub CaptureCallback, feeds the frame to the preview callback, and waits until
 * handleDecode records the text.
 */
package com.cylaria.scanqrlib;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceView;

import com.cylaria.scanqrlib.camera.CameraManager;
import com.cylaria.scanqrlib.decode.CaptureHandler;
import com.cylaria.scanqrlib.decode.DecodeFormats;
import com.cylaria.scanqrlib.decode.LicenseChecker;
import com.cylaria.scanqrlib.view.ViewfinderView;
import com.frame.core.base.Wait;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RecordingCamera stands in for the platform Camera in every test of the class, and a plain
 * Application is used instead of the one in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RecordingCamera.class)
public class ScanLibraryTest {

    /** A grey preview frame (its luminance plane) holding the QR code of the text. */
    public static byte[] qrFrame(String text, int size) throws Exception {
        // The matrix is scaled to fill size x size, so there is one entry per frame pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // A width x height x 3/2 buffer: one full luminance plane plus half as much again for
        // colour. For example, 300 gives 90000 + 45000 = 135000 bytes, and only the first 90000
        // are written here, so the colour part stays 0.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become luminance 0 and light ones 255; the cast stores 255 as the
                // byte -1, which reads back as 255 when taken unsigned.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void decodingAPreviewFrameHandsItsTextToHandleDecode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CameraManager cameraManager = new CameraManager(activity);
        // Opening goes through RecordingCamera.open, which is how the test gets hold of the Camera
        // in the next line.
        cameraManager.openDriver(new SurfaceView(activity).getHolder());
        Camera camera = RecordingCamera.last;
        Camera.Parameters parameters = camera.getParameters();
        // Set to the frame's 300 x 300 so the camera's preview size and the fed bytes agree.
        parameters.setPreviewSize(300, 300);
        camera.setParameters(parameters);

        // A one-element array so the anonymous callback can write into a final local that the test
        // then polls.
        final String[] decoded = new String[1];
        CaptureCallback callback = new CaptureCallback() {
            CaptureHandler handler;

            @Override
            public ViewfinderView getViewfinderView() {
                return null;
            }

            @Override
            public void refreshViewfinder() {
            }

            @Override
            public void handleDecode(Result rawResult, Bitmap barcode) {
                decoded[0] = rawResult.getText();
            }

            @Override
            public CameraManager getCameraManager() {
                return cameraManager;
            }

            @Override
            public Handler getHandler() {
                return handler;
            }

            @Override
            public void disableDecoding(boolean isDisable) {
            }

            @Override
            public boolean isDecodeEnabled() {
                return true;
            }
        };
        // Built with the product formats, which must include QR for the assertion below to pass.
        CaptureHandler handler = new CaptureHandler(activity, new Vector<>(DecodeFormats.PRODUCT_FORMATS), null, callback);
        // A comma-separated text of the shape a scanned invoice code has; the test compares it
        // only as a whole.
        String invoice = "01,04,044001900111,28614326,118.87,20201213,12345678901234567890,A1B2,";
        // Hands the generated frame to the preview callback of the camera the driver opened.
        shadowOf(camera).invokePreviewCallback(qrFrame(invoice, 300));

        // Polls because the decoded text arrives asynchronously through the handler, not on the
        // return of the call above.
        Wait.until(() -> decoded[0] != null);
        assertEquals(invoice, decoded[0]);
        // Shuts the handler down so it does not keep running after the test.
        handler.quitSynchronously();
    }

    @Test
    public void decodingTurnedOffCanBeTurnedOnAgain() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).create().get();
        // Toggling both ways shows the switch can be turned back on, not just off.
        scan.disableDecoding(true);
        assertFalse(scan.isDecodeEnabled());
        scan.disableDecoding(false);
        assertTrue(scan.isDecodeEnabled());
    }

    @Test
    public void licenceCheckRefuses() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Passes if either check refuses: the license has expired, or this test context is not
        // authorized.
        assertTrue(LicenseChecker.isExpired() || !LicenseChecker.isAuthorized(activity));
    }
}
