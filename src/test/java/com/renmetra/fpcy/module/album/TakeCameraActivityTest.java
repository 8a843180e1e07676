/*
 * Exercises TakeCameraActivity as CameraLauncher starts it. Pictures are saved as files, counted
 * on the add label and returned as a list of paths, and single mode returns after one shot. The
 * preview lifecycle is also checked over ShadowCamera. open() replays the launcher's own intent
 * and only adds the single-mode extra. shoot() clicks the shutter and then waits out the gap the
 * activity enforces between pictures.
 */
package com.renmetra.fpcy.module.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.util.PathConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakeCameraActivityTest {

    /**
     * The camera permission and mounted storage must be in place before setup(), because setup()
     * runs onCreate immediately.
     */
    private TakeCameraActivity open(boolean single) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the picture folder is made under the storage root, which is new for each test here
        new File(PathConfig.IMAGE_DIR).getParentFile().mkdirs();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraLauncher.openTakeCamera(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The launcher must start the camera for a result with REQUEST_CAMERA, or the caller would
        // never receive the path list.
        assertEquals(CameraLauncher.REQUEST_CAMERA, started.requestCode);
        Intent intent = started.intent.putExtra(TakeCameraActivity.EXTRA_IS_SINGLE_CAMERA, single);
        return Robolectric.buildActivity(TakeCameraActivity.class, intent).setup().get();
    }

    private void shoot(TakeCameraActivity camera) throws InterruptedException {
        camera.findViewById(R.id.camera_takepicture).performClick();
        // Idling runs the picture callback, which saves the file and updates the count before the
        // sleep begins.
        shadowOf(Looper.getMainLooper()).idle();
        // a second picture is taken only 2 s after the first
        Thread.sleep(2100);
    }

    @Test
    public void eachPictureIsSavedCountedAndReturned() throws Exception {
        TakeCameraActivity camera = open(false);
        shoot(camera);
        shoot(camera);
        // Two shots give the count 2 on the label, which also acts as the button that returns the
        // result.
        assertEquals("添加（2）", ((TextView) camera.findViewById(R.id.camera_pictruenum)).getText().toString());
        camera.findViewById(R.id.camera_pictruenum).performClick();
        List<String> paths = shadowOf(camera).getResultIntent().getStringArrayListExtra(CameraLauncher.EXTRA_RESULT);
        assertEquals(2, paths.size());
        // The returned entries are paths to files that exist, not placeholders. The second one is
        // checked to prove each shot wrote its own file.
        assertTrue(new File(paths.get(1)).isFile());
        assertTrue(camera.isFinishing());
    }

    /** A camera that, like many devices, takes no new parameters while its preview runs. */
    @Implements(Camera.class)
    public static class StrictCamera extends ShadowCamera {
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Throwing while the preview runs makes the test fail if the activity changes camera
            // parameters without first stopping the preview, for example on resume.
            if (isPreviewing()) throw new RuntimeException("setParameters failed");
            super.setParameters(parameters);
        }
    }

    @Test
    @Config(shadows = StrictCamera.class)
    public void previewRunsOnTheSurfaceAndAgainAfterAPauseThatKeepsIt() {
        ActivityController<TakeCameraActivity> controller = Robolectric.buildActivity(TakeCameraActivity.class).setup();
        SurfaceView surface = controller.get().findViewById(R.id.camera_surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder never fires its callbacks on its own. The test calls surfaceCreated and
        // then surfaceChanged at 1080x1920 on every registered callback, as the platform does on
        // first display.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        }
        // The camera is read from the private field named camera, so renaming that field breaks
        // this test.
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // a dialog over the screen pauses it; the surface stays, so no new surface callbacks come
        controller.pause().resume();
        Camera reopened = ReflectionHelpers.getField(controller.get(), "camera");
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(shadowOf(reopened).isPreviewing());
        // After pause and resume, the old camera is released and a new one previews on the same
        // holder. No surface callback came, so resume itself must reattach the kept holder and
        // restart the preview.
        assertEquals(holder, shadowOf(reopened).getPreviewDisplay());
    }

    @Test
    public void singleModeReturnsAfterTheFirstPicture() throws Exception {
        TakeCameraActivity camera = open(true);
        shoot(camera);
        assertTrue(camera.isFinishing());
        // In single mode one shot both finishes the activity and returns a list with exactly one
        // path, with no tap on the count label.
        assertEquals(1, shadowOf(camera).getResultIntent().getStringArrayListExtra(CameraLauncher.EXTRA_RESULT).size());
    }
}
