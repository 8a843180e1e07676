/*
 * A subclass loads data in onPlReady and onPlLoad and hands each page back through setData.
 * setData ends the loading state that the refresh and scroll listeners set, and no further page is
 * requested until it runs. pageIndex decides in setData whether a page replaces the rows or
 * extends them. The inner adapter builds each row from a RecyclerListItem that createItem
 * supplies.
 */
package com.frame.core.base.components.recycler.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frame.core.base.R;
import com.frame.core.base.components.recycler.adapter.RecyclerHolder;
import com.frame.core.base.views.fragment.AbsBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list. Pulling down asks onPlReady for the first page; reaching the last row, when load
 * more is on and the last page was full, asks onPlLoad for the next one. setData puts a page in
 * (the first page replaces the rows, later ones are added) and reports it to onDataLoaded.
 */
public abstract class AbsBaseRecyclerListFragment extends AbsBaseFragment {

    /**
     * Holds rows of any type; each is bound by the RecyclerListItem created for its holder.
     */
    private final List<Object> dataList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private final RecyclerView.Adapter<RecyclerHolder> adapter = new ListAdapter();
    private boolean loadMoreEnabled;
    /**
     * Set when a page is requested and cleared in finishLoading, so scrolling cannot request
     * another page while one is pending.
     */
    private boolean loading;
    /**
     * True when the last page had at least pageSize rows; a shorter page means the end was
     * reached, and load more stops.
     */
    private boolean lastPageFull;
    private int pageSize = 10;
    /**
     * setData clears the rows when this is 1 or less.
     */
    private int pageIndex = 1;

    protected abstract void onPlReady();

    protected abstract void onPlLoad();

    protected abstract void initData(Bundle bundle);

    protected abstract RecyclerListItem createItem(int viewType);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, View rootView) {
        refreshLayout = rootView.findViewById(R.id.list_refresh);
        RecyclerView recyclerView = rootView.findViewById(R.id.list_recycler);
        // The scroll check below casts to LinearLayoutManager, so any manager set here must be
        // that class or a subclass of it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before onPlReady so that the page which arrives replaces the rows in
                // setData.
                pageIndex = 1;
                loading = true;
                onPlReady();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Example: with 20 rows, pageSize 10 and a full last page, showing row 19 requests
                // the next page. onScrolled fires often, but loading blocks repeat requests until
                // setData or finishLoading runs.
                if (loadMoreEnabled && !loading && lastPageFull
                        && manager.findLastVisibleItemPosition() == dataList.size() - 1) {
                    loading = true;
                    pageIndex++;
                    onPlLoad();
                }
            }
        });
        // Runs after both listeners are in place, so a subclass can start its first load here.
        initData(savedInstanceState);
    }

    public void setData(List data) {
        // Clears loading first, so a later scroll can request the next page even when this one
        // came back empty.
        finishLoading();
        if (pageIndex <= 1) dataList.clear();
        if (data != null) dataList.addAll(data);
        // Example: with pageSize 10, a page of 10 keeps load more possible, while a page of 7, or
        // null, ends it until a refresh loads a full first page.
        lastPageFull = data != null && data.size() >= pageSize;
        adapter.notifyDataSetChanged();
        setPageState(STATE_CONTENT);
        // Gets only the page just added; getDataList returns the whole list.
        onDataLoaded(data);
    }

    public void onDataLoaded(List data) {
    }

    public void finishLoading() {
        loading = false;
        // refreshLayout is set in onViewReady, so this cannot run before the view exists.
        refreshLayout.setRefreshing(false);
    }

    public void onItemClick(View v, Object component, int position) {
    }

    public List getDataList() {
        return dataList;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * The code a list's requests are told apart by; 0 unless the list names one.
     */
    protected int getRequestCode() {
        return 0;
    }

    private class ListAdapter extends RecyclerView.Adapter<RecyclerHolder> {

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A new item for each holder, so every row keeps its own bound views; viewType is
            // always 0 here because getItemViewType is not overridden.
            RecyclerListItem item = createItem(viewType);
            View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutId(), parent, false);
            // bindViews runs once per holder; bindData then runs on every rebind.
            item.bindViews(view);
            return new RecyclerHolder(view, item);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerHolder holder, final int position) {
            final Object component = dataList.get(position);
            holder.item.bindData(holder, component, position);
            // Each bind replaces the click listener, so a click reports the data bound last.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, component, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
