package com.cylaria.scanqrlib;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, remembering the camera last opened so a test can feed it preview frames.
 */
@Implements(Camera.class)
public class RecordingCamera extends ShadowCamera {

    public static Camera last;

    @Implementation
    protected static Camera open() {
        last = Shadow.newInstanceOf(Camera.class);
        return last;
    }
}
