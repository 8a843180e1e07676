/*
 * Tests the paged list fragment through a small subclass that counts its page requests and error
 * clicks and shows each String as a single text row. setUp attaches the fragment at once with
 * commitNow so its views can be looked up. Each test hands it data, lays the list out by hand, and
 * checks the rows, the page requests and the status view.
 */
package com.frame.core.base.components;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.frame.core.base.R;
import com.frame.core.base.components.recycler.adapter.RecyclerHolder;
import com.frame.core.base.components.recycler.fragment.AbsBaseRecyclerListFragment;
import com.frame.core.base.components.recycler.fragment.RecyclerListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerListFragmentTest {

    /**
     * initData sets a page size of 3 with loading more enabled, so a page of 3 rows counts as
     * full.
     */
    public static class NamesFragment extends AbsBaseRecyclerListFragment {
        int firstPageRequests;
        int nextPageRequests;
        int errorClicks;

        @Override
        protected void onPlReady() {
            firstPageRequests++;
        }

        @Override
        protected void onPlLoad() {
            nextPageRequests++;
        }

        @Override
        protected void initData(Bundle bundle) {
            enableLoadMore();
            setPageSize(3);
        }

        @Override
        protected void onErrorClick(View v) {
            errorClicks++;
        }

        @Override
        protected RecyclerListItem createItem(int viewType) {
            return new RecyclerListItem<String>() {
                TextView name;

                @Override
                protected int getLayoutId() {
                    return R.layout.menu_list_type_item;
                }

                @Override
                public void bindViews(View rootView) {
                    // The root of the row layout is itself the TextView, so the root is cast
                    // directly.
                    name = (TextView) rootView;
                }

                @Override
                public void bindData(RecyclerHolder holder, String component, int position) {
                    name.setText(component);
                }
            };
        }
    }

    private NamesFragment fragment;
    private RecyclerView list;
    private View status;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new NamesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.list_recycler);
        status = fragment.getView().findViewById(R.id.status_layout);
    }

    private void layout() {
        // Runs posted work first, then measures and lays out the list at a fixed 480 x 800 px so
        // that it creates row children that can be counted.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void showsRowsAndAsksForNextPageOnlyAfterFullPage() {
        fragment.setData(Arrays.asList("a", "b", "c"));
        layout();
        assertEquals(3, list.getChildCount());
        assertEquals("a", ((TextView) list.getChildAt(0)).getText().toString());
        // the last row of a full page is on screen: the next page is asked for once
        assertEquals(1, fragment.nextPageRequests);

        fragment.setPageIndex(2);
        // The second page of one row is appended rather than swapped in, giving 3 + 1 = 4 rows;
        // because it is short of 3, no further page is asked for and the count stays at 1.
        fragment.setData(Arrays.asList("d"));
        layout();
        assertEquals(4, fragment.getDataList().size());
        assertEquals(1, fragment.nextPageRequests);
    }

    @Test
    public void showsEmptyAndErrorViews() {
        // With type 2 a click on the status view does not reach onErrorClick; with type 4 below,
        // it does.
        fragment.showStatusView(2, R.drawable.banner_dot, "nothing here");
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("nothing here", ((TextView) status.findViewById(R.id.status_text)).getText().toString());
        status.performClick();
        assertEquals(0, fragment.errorClicks);

        fragment.showStatusView(4, R.drawable.banner_dot, "offline");
        status.performClick();
        assertEquals(1, fragment.errorClicks);

        // Arriving data hides the status view again.
        fragment.setData(Arrays.asList("a"));
        assertEquals(View.GONE, status.getVisibility());
    }
}
