/*
 * Checks that the picture viewer loads an image from its server path. A picture uploaded to the
 * stub server appears with the placeholder hidden. A path with no uploaded picture leaves the
 * placeholder visible and shows the failure toast. Both tests wait for the progress wheel to
 * disappear, which marks the end of loading whether it worked or not.
 */
package com.renmetra.fpcy.module.history.detail;

import android.content.Intent;
import android.view.View;

import com.frame.core.base.Wait;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.widget.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    /**
     * Puts the path in the extra the viewer reads, then runs the activity through create, start
     * and resume.
     */
    private ShowImageActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class).putExtra("extra_image_path", path);
        return Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheRecordsPictureFromTheServer() throws Exception {
        StubServer.login("132" + System.currentTimeMillis() % 100000000);
        // The upload reply gives the stored picture's path, which is the value the viewer takes.
        String path = StubServer.post("/invoice/imageRecognition.json", "imageurl", StubServer.jpeg(300, 200))
                .getJSONObject("data").getString("imageurl");
        ShowImageActivity activity = open(path);
        View wheel = activity.findViewById(com.frame.core.base.R.id.progress_wheel);
        Wait.until(() -> wheel.getVisibility() == View.GONE);
        PhotoView picture = activity.findViewById(R.id.iv_show_img);
        assertNotNull(picture.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_default).getVisibility());
        // The viewer lets the picture zoom up to 100 times its size.
        assertEquals(100f, picture.getMaximumScale(), 0f);
    }

    @Test
    public void missingPictureShowsTheFailureToast() throws Exception {
        // No login happens here, and the path names no uploaded picture.
        ShowImageActivity activity = open("/upload/missing.jpg");
        View wheel = activity.findViewById(com.frame.core.base.R.id.progress_wheel);
        Wait.until(() -> wheel.getVisibility() == View.GONE);
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_default).getVisibility());
    }
}
