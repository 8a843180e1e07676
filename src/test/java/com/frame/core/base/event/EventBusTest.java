/*
 * Checks that events posted through EventBusUtils reach a running activity and its fragment, and
 * that they stop reaching both once the activity is destroyed. Each side records what it receives:
 * the activity records the event code and the fragment records the event data.
 */
package com.frame.core.base.event;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.frame.core.base.R;
import com.frame.core.base.views.AbsBaseActivity;
import com.frame.core.base.views.fragment.AbsBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    public static class HostActivity extends AbsBaseActivity {
        final List<Integer> codes = new ArrayList<>();
        final CountingFragment fragment = new CountingFragment();

        @Override
        protected int getLayoutId() {
            return R.layout.layout_status;
        }

        @Override
        protected void initialize() {
            // commitNow attaches the fragment at once, so it can receive events by the time setup
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }

        @Override
        public void onEvent(Event event) {
            codes.add(event.getCode());
        }
    }

    public static class CountingFragment extends AbsBaseFragment {
        final List<Object> data = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.layout_status;
        }

        @Override
        protected void onViewReady(Bundle savedInstanceState, View rootView) {
        }

        @Override
        public void onEvent(Event event) {
            data.add(event.getData());
        }
    }

    @Test
    public void postReachesStartedActivityAndFragmentUntilDestroyed() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();

        // Delivery happens inside post, on this thread, so the lists are checked without any
        // looper run in between.
        EventBusUtils.post(new Event(1003, 5));
        assertEquals(1, activity.codes.size());
        assertEquals(1003, (int) activity.codes.get(0));
        // Event(1003, 5) gives the activity code 1003 and the fragment data 5.
        assertEquals(5, activity.fragment.data.get(0));

        // After destroy, neither the activity nor its fragment gets the new event, so both lists
        // keep a single entry.
        controller.destroy();
        EventBusUtils.post(new Event(1001));
        assertEquals(1, activity.codes.size());
        assertTrue(activity.fragment.data.size() == 1);
    }
}
