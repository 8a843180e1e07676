/*
 * Lets tab tests start from a real MainActivity and get the tab's fragment by class, whether or
 * not it is visible.
 */
package com.renmetra.fpcy.module;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.frame.core.base.Wait;
import com.renmetra.fpcy.R;

import org.robolectric.Robolectric;

/**
 * Starts the main screen, switches to one of its tabs and hands back that tab's fragment.
 */
public final class MainTabs {

    /**
     * tab is a child index of main_tabs. The first fragment of the given type is returned, and if
     * none exists an AssertionError fails the calling test.
     */
    public static <T extends Fragment> T open(int tab, Class<T> type) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.click(((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(tab));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private MainTabs() {
    }
}
