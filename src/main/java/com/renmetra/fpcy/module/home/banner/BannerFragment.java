/*
 * Supplies the home banner. It builds image views from bundled drawables, sets a 2000 ms interval
 * and indicator style 4, seeds two empty items and asks the base class to refresh. setItems
 * replaces the item list and refreshes again. Taps on the first two positions open fixed web pages
 * in WVActivity.
 */
package com.renmetra.fpcy.module.home.banner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.WVActivity;
import com.frame.core.base.utils.ImageLoader;
import com.frame.core.base.views.banner.AbsBaseBannerFragment;

import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends AbsBaseBannerFragment {

    public static BannerFragment newInstance() {
        return new BannerFragment();
    }

    private static final String TAG = "BannerFragment";
    private static final int BANNER_COUNT = 3;
    private List<BannerItem> items;

    @Override
    protected ArrayList<View> createBannerViews() {
        ArrayList<View> views = new ArrayList<>();
        // One params object is shared by all banner views. Both dimensions are MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // BANNER_COUNT is 3, but the loop stops at BANNER_COUNT - 1, so exactly two views are
        // built: i=0 loads banner_01 and i=1 loads banner_02.
        for (int i = 0; i < BANNER_COUNT - 1; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                ImageLoader.getInstance().load(R.drawable.banner_01, iv);
            } else if (i == 1) {
                ImageLoader.getInstance().load(R.drawable.banner_02, iv);
            }
            views.add(iv);
        }
        return views;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        setPageState(STATE_CONTENT);
        setInterval(2000L);
        setIndicatorStyle(4);
        // The two empty placeholder items are the same count as the two views built in
        // createBannerViews.
        items = new ArrayList<>();
        items.add(new BannerItem());
        items.add(new BannerItem());
        refreshBanner();
    }

    public void setItems(List<BannerItem> items) {
        this.items = items;
        refreshBanner();
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onItemClick(View holder, int position) {
        super.onItemClick(holder, position);
        // Only positions 0 and 1 open a page; any other position gets just the base class
        // handling.
        if (position == 0) {
            WVActivity.start(getContext(), "进项发票管理", "https://www.invoice-portal.example/mobile/vpt/invoice.html");
        } else if (position == 1) {
            WVActivity.start(getContext(), "用户调研问卷", "https://www.invoice-portal.example/mobile/vpt/jqemed.html");
        }
    }
}
