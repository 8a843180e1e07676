/*
 * Base class for the app's activities. The parent's initialize hook binds ButterKnife views,
 * optionally applies an ImmersionBar status bar tinted with status_bar_color, and then calls the
 * subclass's initData, so bound views and the bar exist before initData runs.
 */
package com.renmetra.fpcy.preprocess.base;

import butterknife.ButterKnife;

import com.renmetra.fpcy.R;
import com.frame.core.base.views.AbsBaseActivity;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Activity基类.<br>
 */
public abstract class BaseActivity extends AbsBaseActivity {

    public ImmersionBar statusBar;

    @Override
    protected void initialize() {
        // 绑定控件
        ButterKnife.bind(this);
        if (isStatusBarEnabled()) {
            // 初始化状态栏
            initStatusBar();
        }
        // 初始化方法,所有继承此基类的Activity 必须重写此方法
        initData();
    }


    /**
     * 是否启用状态栏color
     *
     * @return 子类重写实现
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected void initStatusBar() {
        statusBar = ImmersionBar.with(this);
        statusBar.fitsSystemWindows(true).statusBarColor(R.color.status_bar_color).init();
    }

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // statusBar stays null when a subclass turns the status bar off, so it is released only if
        // it was created.
        if (statusBar != null) {
            statusBar.destroy();

        }
    }
}
