/*
 * Splits adapter positions in two: positions below headerViews.size() are headers, and the rest
 * map to datas at position minus that count. Each view type carries what onCreateViewHolder needs,
 * either a header's index or a layout resource id, so a subclass only supplies the layout id and
 * the binding.
 */
package com.frame.core.base.components.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: header views first, then one row per item, each inflated from
 * the layout getItemViewLayoutId names for it and filled by convert.
 */
public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to the list show up after a
     * notify call.
     */
    protected final List<T> datas;
    private final List<View> headerViews = new ArrayList<>();

    public SuperBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    protected abstract int getItemViewLayoutId(int position, T item);

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A full refresh, because adding a header shifts every row's position by one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + datas.size();
    }

    /**
     * In a grid, a header takes the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 2 headers in a 3-span grid, positions 0 and 1 take all 3 spans
                    // each, and every row after them takes 1.
                    return position < headerViews.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * A header's type is its index; a row's type is its layout id.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) return position;
        int index = position - headerViews.size();
        // Example: with 2 headers, position 5 is datas index 3, and its type is whatever layout id
        // the subclass returns for that item.
        return getItemViewLayoutId(index, datas.get(index));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header's own view goes into the holder; nothing is inflated for it.
        if (viewType < headerViews.size()) return new BaseViewHolder(headerViews.get(viewType));
        // For a row, the view type is the layout resource itself, so it is inflated directly;
        // passing false leaves attaching the view to RecyclerView.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Headers are filled by whoever created them, so nothing is bound here.
        if (position < headerViews.size()) return;
        int index = position - headerViews.size();
        // convert gets the index into datas, not the adapter position.
        convert(holder, datas.get(index), index);
    }
}
