/*
 * Base fragment whose onViewReady binds ButterKnife to the given view and then calls the
 * subclass's initViews, so bound fields are set before initViews runs.
 */
package com.renmetra.fpcy.preprocess.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.frame.core.base.views.fragment.AbsBaseFragment;

public abstract class BaseFragment extends AbsBaseFragment {

    @Override
    protected void onViewReady(Bundle bundle, View view) {
        ButterKnife.bind(this, view);
        initViews();
    }

    /**
     * 绑定控件后调用的初始化方法
     */
    protected abstract void initViews();
}
