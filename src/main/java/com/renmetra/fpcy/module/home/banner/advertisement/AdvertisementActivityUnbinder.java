package com.renmetra.fpcy.module.home.banner.advertisement;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

/**
 * Binds and releases the title TextView of an AdvertisementActivity. The constructor looks the
 * view up by id through the Finder and stores it on the target; unbind clears it.
 */
public class AdvertisementActivityUnbinder<T extends AdvertisementActivity> implements
        Unbinder {
    protected T target;
    public AdvertisementActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.titleTextView = finder.findRequiredViewAsType(source,
                R.id.title_tv, "field 'titleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T  target = this.target;
        // The first unbind sets target to null, so a second call throws instead of passing
        // silently.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        target.titleTextView = null;
        this.target=null;
    }
}
