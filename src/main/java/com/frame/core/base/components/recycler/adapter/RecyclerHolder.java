/*
 * Keeps the RecyclerListItem created with each row, so bindData runs on that same item every time
 * the row is reused.
 */
package com.frame.core.base.components.recycler.adapter;

import android.view.View;

import com.frame.core.base.components.recycler.fragment.RecyclerListItem;

/**
 * A list row and the item that binds it.
 */
public class RecyclerHolder extends BaseViewHolder {

    public final RecyclerListItem item;

    public RecyclerHolder(View itemView, RecyclerListItem item) {
        super(itemView);
        this.item = item;
    }
}
