/*
 * Base for lists that wrap subclass data rows with header views, footer views and a loading row.
 * Positions run: visible headers, then data rows, then visible footers, then one loading row last
 * while loadingMore is set; hidden headers and footers take no position. getItemViewType and
 * onBindViewHolder convert positions by subtracting the header count (and for footers also the
 * data count) and hand data rows to the abstract data methods with zero-based indices. Each header
 * or footer is hosted in a FrameLayout holder and moved into whichever holder binds it.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own rows use negative types; types from getDataItemViewType must not reuse
     * these values.
     */
    private final int LOADING_VIEW_TYPE = -1;
    private final int HEADER_FULL_TYPE = -2;
    private final int HEADER_WRAP_TYPE = -5;
    private final int FOOTER_FULL_TYPE = -3;
    private final int FOOTER_WRAP_TYPE = -4;
    /**
     * Cached by getItemCount and read by getItemViewType to find the loading row, so it holds the
     * last count computed.
     */
    private int totalCount;
    private boolean loadingMore = false;

    private List<View> headers;
    /**
     * Parallel to headers: entry i is the kind of header i, and adding and removing keep the two
     * lists aligned, as for footers and footerKinds.
     */
    private List<Integer> headerKinds;

    /**
     * KIND_DEFAULT hosts the view in a WRAP_CONTENT-high container; any other kind gets a
     * MATCH_PARENT-high one.
     */
    public static final int KIND_DEFAULT = 1;
    public static final int KIND_SPECIAL = 2;
    private List<View> footers;
    private List<Integer> footerKinds;

    /**
     * Counts only VISIBLE footers; INVISIBLE and GONE ones get no row.
     */
    private int getFooterSize() {
        if (footers == null) {
            return 0;
        }
        int size = 0;
        for (View view : footers) {
            if (view.getVisibility() == View.VISIBLE) {
                size++;
            }
        }
        return size;
    }

    /**
     * Maps a position among the VISIBLE views to its index in the full list.
     */
    private static int visibleIndex(List<View> views, int position) {
        // With visibilities [VISIBLE, GONE, VISIBLE] and position 1, the GONE view is skipped and
        // 2 is returned. -1 means there are fewer visible views than position + 1.
        int seen = 0;
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).getVisibility() == View.VISIBLE) {
                if (seen == position) {
                    return i;
                }
                seen++;
            }
        }
        return -1;
    }

    public void addFooter(View view, int kindType) {
        if (footers == null) {
            footers = new ArrayList<>();
        }
        if (footerKinds == null) {
            footerKinds = new ArrayList<>();
        }
        // Each add refreshes the whole list; the same View can be added more than once.
        footers.add(view);
        footerKinds.add(kindType);
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        addFooter(footerView, KIND_DEFAULT);
    }

    public void addHeaderView(View headerView) {
        addHeader(headerView, KIND_DEFAULT);
    }

    public void addHeader(View header, int kindType) {
        if (headers == null) {
            headers = new ArrayList<>();
        }
        if (headerKinds == null) {
            headerKinds = new ArrayList<>();
        }
        headers.add(header);
        headerKinds.add(kindType);
        notifyDataSetChanged();
    }

    public void clearFooters() {
        if (footers != null) {
            footers.clear();
        }
        if (footerKinds != null) {
            footerKinds.clear();
        }
        notifyDataSetChanged();
    }

    public void removeHeader(View header) {
        if (headers == null) {
            return;
        }
        // The index is taken before removal so the matching kind can be dropped from the parallel
        // list; a view that is not present leaves both lists unchanged.
        int index = headers.indexOf(header);
        headers.remove(header);
        if (index >= 0) {
            headerKinds.remove(index);
        }
        notifyDataSetChanged();
    }

    public int getHeaderSize() {
        if (headers == null) {
            return 0;
        }
        int size = 0;
        for (View view : headers) {
            if (view.getVisibility() == View.VISIBLE) {
                size++;
            }
        }
        return size;
    }

    @Override
    public int getItemCount() {
        // Recomputed on every call: data rows, plus one loading row, plus visible headers and
        // footers. Two visible headers, 10 data rows, one visible footer and loading on give 14.
        totalCount = getDataItemCount();
        if (loadingMore) {
            totalCount += 1;
        }
        totalCount += getHeaderSize();
        totalCount += getFooterSize();

        return totalCount;
    }

    protected abstract int getDataItemCount();

    protected abstract int getDataItemViewType(int position);

    protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        // For that example, positions 0-1 are headers, 2-11 are data rows 0-9, 12 is the footer
        // and 13 is the loading row.
        if (position < getHeaderSize()) {
            return headerKinds.get(visibleIndex(headers, position)) == KIND_DEFAULT ? HEADER_FULL_TYPE : HEADER_WRAP_TYPE;
        } else if (loadingMore && position == totalCount - 1) {
            return LOADING_VIEW_TYPE;
        } else if (position >= (getHeaderSize() + getDataItemCount())) {
            return footerKinds.get(visibleIndex(footers, position - getHeaderSize() - getDataItemCount())) == KIND_DEFAULT ? FOOTER_FULL_TYPE : FOOTER_WRAP_TYPE;
        }
        // Data positions reach the subclass shifted down by the header count.
        return getDataItemViewType(position - getHeaderSize());
    }

    public void setLoadingMore(boolean isLoading) {
        // Toggling adds or removes the final row through a full refresh.
        loadingMore = isLoading;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (holder instanceof LoadingViewHolder) {
            return;
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (headerHolder.container == null) {
                return;
            }
            // Headers come first, so the adapter position counts visible headers.
            View header = headers.get(visibleIndex(headers, position));
            // A View can have only one parent, so the container's old content is removed and the
            // header is detached from any holder it sat in before it is added here.
            headerHolder.container.removeAllViews();
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            headerHolder.container.addView(header);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (footerHolder.container == null) {
                return;
            }
            // Footer positions are counted from the end of the data rows, among visible footers
            // only.
            View footer = footers.get(visibleIndex(footers, position - getHeaderSize() - getDataItemCount()));
            footerHolder.container.removeAllViews();
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            footerHolder.container.addView(footer);
        } else {
            // Data rows get zero-based data indices.
            onDataBindViewHolder(holder, position - getHeaderSize());
        }
    }

    protected abstract void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_loading_more, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == HEADER_FULL_TYPE || viewType == HEADER_WRAP_TYPE) {
            FrameLayout headerView = new FrameLayout(parent.getContext());
            // Width always fills the parent; height depends on the kind recorded for the header.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewType == HEADER_FULL_TYPE ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
            return new HeaderViewHolder(headerView);
        } else if (viewType == FOOTER_FULL_TYPE || viewType == FOOTER_WRAP_TYPE) {
            FrameLayout footerView = new FrameLayout(parent.getContext());
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewType == FOOTER_FULL_TYPE ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
            return new FooterViewHolder(footerView);
        } else {
            // All other types are the subclass's data types.
            return onCreateDataViewHolder(parent, viewType);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The container stays null if the item view is not a FrameLayout, and binding then
            // skips the holder.
            if (itemView instanceof FrameLayout) {
                container = (FrameLayout) itemView;
            }
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;

        public FooterViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof FrameLayout) {
                container = (FrameLayout) itemView;
            }
        }
    }
}
