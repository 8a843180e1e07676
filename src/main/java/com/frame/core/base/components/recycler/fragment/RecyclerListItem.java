/*
 * Describes one kind of row: the list fragment calls getLayoutId and bindViews once when a holder
 * is created, and bindData on every bind.
 */
package com.frame.core.base.components.recycler.fragment;

import android.view.View;

import com.frame.core.base.components.recycler.adapter.RecyclerHolder;

/**
 * Binds one kind of list row: its layout, its views, and a data item into them.
 */
public abstract class RecyclerListItem<T> {

    protected abstract int getLayoutId();

    public abstract void bindViews(View rootView);

    public abstract void bindData(RecyclerHolder holder, T component, int position);
}
