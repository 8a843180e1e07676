/*
 * A fragment that shows a paged banner. initView finds the pager and the dot row once the view
 * exists. refreshBanner then takes the views from createBannerViews, sets their click handlers, a
 * fresh adapter and one dot per page, and restarts the timer that advances the pages. The timer is
 * a Runnable that posts itself again on a main-thread Handler, and onDestroyView stops it.
 * setInterval and setIndicatorStyle only take effect at the next refreshBanner.
 */
package com.frame.core.base.views.banner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.frame.core.base.R;
import com.frame.core.base.utils.ScreenUtils;
import com.frame.core.base.views.fragment.AbsBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the views of createBannerViews, moving on by itself every interval, with a row of
 * dots under them. A tap on a page goes to getClickListener, or to onItemClick when that is null.
 */
public abstract class AbsBaseBannerFragment extends AbsBaseFragment implements ViewPager.OnPageChangeListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager pager;
    private LinearLayout indicator;
    /**
     * Replaced on each refreshBanner; the adapter and the timer read this field, so they always
     * see the latest list.
     */
    private List<View> views = new ArrayList<>();
    private long interval;
    private int indicatorStyle;

    /**
     * Wraps around: with 3 pages, page 2 moves to (2 + 1) % 3 = 0. The Runnable posts itself again
     * even with one page or none, so the timer runs until it is removed.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
            handler.postDelayed(this, interval);
        }
    };

    protected abstract ArrayList<View> createBannerViews();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, View rootView) {
        initView(savedInstanceState, rootView);
    }

    protected void initView(Bundle savedInstanceState, View rootView) {
        pager = rootView.findViewById(R.id.banner_pager);
        indicator = rootView.findViewById(R.id.banner_indicator);
        pager.addOnPageChangeListener(this);
        // The dots follow the selected page whether it changed by a swipe or by the timer.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * 0 hides the dots; any other style shows them.
     */
    public void setIndicatorStyle(int style) {
        this.indicatorStyle = style;
    }

    protected View.OnClickListener getClickListener() {
        return null;
    }

    public void onItemClick(View holder, int position) {
    }

    /**
     * Must be called after initView, because it uses pager and indicator, which initView sets.
     */
    public void refreshBanner() {
        views = createBannerViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            // If getClickListener returns a listener, every page shares it and it receives only
            // the View, not the position.
            View.OnClickListener listener = getClickListener();
            views.get(i).setOnClickListener(listener != null ? listener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position);
                }
            });
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each view object is added as it is, so a view can belong to only one page and
                // must have no parent when the pager adds it.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        // The field starts at 0, so the dots stay hidden unless setIndicatorStyle sets another
        // value first.
        indicator.setVisibility(indicatorStyle == 0 ? View.GONE : View.VISIBLE);
        // Dots are 6dp square with half a dot of margin on each side, so their centres sit 12dp
        // apart.
        int size = ScreenUtils.dp2px(getContext(), 6);
        for (int i = 0; i < views.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setImageResource(R.drawable.banner_dot);
            indicator.addView(dot, params);
        }
        updateIndicator(0);
        // The old timer is removed before a new one is posted, so repeated refreshes do not stack
        // timers; with an interval of 0, the default, nothing is posted and the banner does not
        // move by itself.
        handler.removeCallbacks(nextPage);
        if (interval > 0) handler.postDelayed(nextPage, interval);
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Exactly one dot is enabled, the one at position; a position past the last dot leaves
            // them all disabled.
            indicator.getChildAt(i).setEnabled(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the view goes, because the Runnable calls into pager.
        handler.removeCallbacks(nextPage);
        super.onDestroyView();
    }
}
