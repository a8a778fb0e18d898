/*
 * Base adapter that puts optional header views before a subclass's data rows and an optional
 * loading row after them, and translates adapter positions into data positions. Subclasses supply
 * the data count, view types, holders and binding through the four abstract methods, and they see
 * only data positions starting at 0. Each header is wrapped in a full-span FrameLayout so it
 * stretches across every column of a StaggeredGridLayoutManager.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreGridRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types for the loading and header rows; getDataItemViewType must not return -1
     * or -2, or data rows would be created as these rows.
     */
    protected final int loadingViewType = -1;
    protected final int headerViewType = -2;
    private boolean loadMoreEnabled = false;
    /**
     * Created on the first addHeaderView; null and empty both mean there are no headers.
     */
    private List<View> headerViews;

    public BaseLoadMoreGridRecycleViewAdapter() {
    }

    public void addHeaderView(View view) {
        if (headerViews == null) {
            headerViews = new ArrayList<>();
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headerViews == null) {
            return;
        }
        headerViews.remove(view);
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Items are ordered as headers, then data, then the loading row: 2 headers, 5 data items
        // and load more switched on give 8 items.
        int itemCount = getDataItemCount();
        if (loadMoreEnabled) {
            itemCount++;
        }
        if (headerViews != null) {
            itemCount += headerViews.size();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are checked first and take the lowest positions. In the example above, positions
        // 0 and 1 are headers, position 7 is the loading row, and position 4 maps to data position
        // 4 - 2 = 2.
        if (headerViews != null && position < headerViews.size()) {
            return headerViewType;
        }
        if (loadMoreEnabled && position == getItemCount() - 1) {
            return loadingViewType;
        } else {
            if (headerViews != null) {
                return getDataItemViewType(position - headerViews.size());
            } else {
                return getDataItemViewType(position);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingViewHolder) {
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (headerViewHolder.headerContainer != null) {
                // A view can have only one parent, so the header is first detached from any
                // container that held it, which may be another recycled holder; adding it while
                // still attached would throw. Position indexes headerViews directly because
                // headers occupy positions 0 to size - 1.
                headerViewHolder.headerContainer.removeAllViews();
                if (headerViews.get(position).getParent() != null) {
                    ((ViewGroup) headerViews.get(position).getParent()).removeView(headerViews.get(position));
                }
                headerViewHolder.headerContainer.addView(headerViews.get(position));
            }
            return;
        }
        if (headerViews != null) {
            onDataBindViewHolder(holder, position - headerViews.size());
        } else {
            onDataBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == loadingViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_loading_more, parent, false);
            return new LoadingViewHolder(view);
        }
        if (viewType == headerViewType) {
            // Header containers are created in code and start empty; their content is attached in
            // onBindViewHolder.
            FrameLayout header = new FrameLayout(parent.getContext());
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full span makes the header cover all columns of a staggered grid.
            lp.setFullSpan(true);
            header.setLayoutParams(lp);
            return new HeaderViewHolder(header);
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    protected abstract int getDataItemCount();

    protected abstract int getDataItemViewType(int position);

    protected abstract void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);


    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout headerContainer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof FrameLayout) {
                headerContainer = (FrameLayout) itemView;
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
