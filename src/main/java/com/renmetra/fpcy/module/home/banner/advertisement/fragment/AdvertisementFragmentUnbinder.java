package com.renmetra.fpcy.module.home.banner.advertisement.fragment;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

/**
 * Binds and releases the WebView field of an AdvertisementFragment. The constructor finds the
 * required view by id in the source through the Finder and assigns it; unbind nulls the field and
 * drops the target.
 */
public class AdvertisementFragmentUnbinder<T extends AdvertisementFragment> implements
        Unbinder {
    protected T target;

    public AdvertisementFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.advertisementContentsWv = finder.findRequiredViewAsType(source,
                R.id.advertisement_contents_wv, "field 'advertisementContentsWv'", WebView.class);
    }

    @Override
    public void unbind() {
        T  target = this.target;
        // After the first unbind, target is null, so a repeated call throws rather than clearing
        // twice.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        target.advertisementContentsWv = null;
        this.target=null;
    }
}
