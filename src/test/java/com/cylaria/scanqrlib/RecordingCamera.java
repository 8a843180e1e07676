/*
 * Replaces Camera.open in Robolectric tests through the shadow mechanism. Each successful open
 * stores the new Camera in last, which tests read to drive preview callbacks, while refused makes
 * open throw instead. Both fields are static and outlive a single test, so a test that sets
 * refused must clear it again.
 */
package com.cylaria.scanqrlib;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera, remembering the camera last opened so a test can feed it preview frames;
 * while refused is set, opening fails as it does without the camera permission.
 */
@Implements(Camera.class)
public class RecordingCamera extends ShadowCamera {

    public static Camera last;
    public static boolean refused;

    @Implementation
    protected static Camera open() {
        if (refused) throw new RuntimeException("Fail to connect to camera service");
        // Shadow.newInstanceOf creates a Camera backed by Robolectric's shadow, so
        // shadowOf(camera) works on it.
        last = Shadow.newInstanceOf(Camera.class);
        return last;
    }
}
