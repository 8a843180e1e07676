package com.renmetra.fpcy.module;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.HistoryMainFragment;
import com.renmetra.fpcy.module.home.HomeFragment;
import com.renmetra.fpcy.module.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_tabs);
        assertTrue(shown(activity) instanceof HomeFragment);
        // the selected tab's label is disabled
        TextView homeLabel = (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertFalse(homeLabel.isEnabled());

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HistoryMainFragment);
        assertTrue(homeLabel.isEnabled());

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = shown(activity);
        assertTrue(mine instanceof MineFragment);
        assertEquals("设置", ((TextView) mine.getView().findViewById(R.id.titleTextView)).getText().toString());
    }
}
