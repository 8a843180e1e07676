/*
 * Checks that, with no one logged in, both the scan entry and the photo entry on the main screen
 * open the login screen.
 */
package com.renmetra.fpcy.module.home;

import com.frame.core.base.Wait;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.MainActivity;
import com.renmetra.fpcy.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void scanAndPhotoSendALoggedOutUserToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.ll_scan_identify, R.id.ll_pic_identify}) {
            Wait.click(activity.findViewById(id));
            // getNextStartedActivity consumes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
