/*
 * Tests three screens of the Mine section one at a time, each built directly with Robolectric. The
 * feedback screen enables sending once any text is typed and counts its characters. It rejects
 * blank-only text with a toast. For real text it shows a dialog, then after two seconds of
 * main-looper time it toasts success and finishes. The about and description screens show the
 * version, and the description screen shows the device id only after five quick taps.
 */
package com.renmetra.fpcy.module.mine;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.frame.core.base.utils.DeviceUtils;
import com.renmetra.fpcy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @Test
    public void feedbackCountsRefusesBlankAndConfirmsSending() {
        IdeaRebackActivity activity = Robolectric.buildActivity(IdeaRebackActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.rebackEditText);
        TextView commit = activity.findViewById(R.id.btn_reback_commit);
        // With the field still empty the send button starts disabled.
        assertFalse(commit.isEnabled());
        text.setText("   ");
        // Three spaces count as three characters and enable the button; blankness is checked only
        // when the button is clicked.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_num_count)).getText().toString());
        assertTrue(commit.isEnabled());
        Wait.click(commit);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());

        text.setText("希望支持更多票种");
        Wait.click(commit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing the main looper's clock by two seconds runs the delayed completion without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("功能反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndFiveQuickTapsShowTheUid() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v2.4.5", ((TextView) about.findViewById(R.id.version)).getText().toString());

        FunctionDescriptionActivity activity = Robolectric.buildActivity(FunctionDescriptionActivity.class).setup().get();
        TextView uid = activity.findViewById(R.id.tv_show_uid);
        assertEquals("v2.4.5功能介绍", ((TextView) activity.findViewById(R.id.tv_version_desc)).getText().toString());
        uid.performClick();
        uid.performClick();
        // a slow tap starts the count again: four taps count, the fifth shows the UID
        Thread.sleep(700);
        uid.performClick();
        for (int i = 0; i < 4; i++) uid.performClick();
        // After the reset, four quick taps are one short of five, so the label is still empty.
        assertEquals("", uid.getText().toString());
        uid.performClick();
        // The fifth quick tap fills the label with the same id that DeviceUtils reports for this
        // activity.
        assertEquals(DeviceUtils.getDeviceId(activity), uid.getText().toString());
    }
}
