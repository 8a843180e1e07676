package com.frame.core.base.views;

/**
 * What a request hands its result to: a screen of the framework (AbsBaseActivity, AbsBaseFragment).
 */
public interface BaseView extends LoadingView {
}
