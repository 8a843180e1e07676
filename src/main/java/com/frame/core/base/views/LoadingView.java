/*
 * Lets request code show and hide a waiting indicator on a screen.
 */
package com.frame.core.base.views;

/**
 * A screen that can show that it is waiting, e.g. for a request.
 */
public interface LoadingView {

    void showLoading(String message);

    void hideLoading();
}
