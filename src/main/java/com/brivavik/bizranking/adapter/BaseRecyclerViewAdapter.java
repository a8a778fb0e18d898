/*
 * Wraps a subclass's item list with header and footer views, so the RecyclerView sees headers
 * first, then the subclass's items, then footers. Only header and footer views whose visibility is
 * VISIBLE are counted, so their visibility changes the positions. getItemViewType splits adapter
 * positions into these three ranges and gives header and footer rows the reserved types -1 and -2.
 * Those rows get a FrameLayout container, and the stored view is moved into it at bind time. Item
 * positions are shifted down by the visible header count before they reach the abstract hooks, and
 * adding or clearing headers or footers triggers notifyDataSetChanged.
 */
package com.brivavik.bizranking.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部和尾部元素的Adapter
 */

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * 默认类型
     */
    private static final int DEFAULT_LAYOUT_TYPE = 1;

    /**
     * Any layout type other than DEFAULT_LAYOUT_TYPE makes footer containers fill the parent's
     * height instead of wrapping their content.
     */
    public static final int GRID_LAYOUT_TYPE = 2;
    /**
     * 头部元素
     */
    private List<View> headerViews;
    /**
     * 尾部元素
     */
    private List<View> footerViews;
    /**
     * 头部类型
     */
    private final int headerViewType = -1;
    /**
     * 尾部类型
     */
    private final int footerViewType = -2;

    /**
     * 布局类型
     */
    private int layoutType;

    public BaseRecyclerViewAdapter() {
        this(DEFAULT_LAYOUT_TYPE);
    }

    /**
     * The layout type only affects how footer containers are sized in onCreateViewHolder.
     */
    public BaseRecyclerViewAdapter(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * realPosition is the adapter position minus the visible header count, so it starts at 0 for
     * the first data item.
     */
    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int realPosition);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Returned values must not be -1 or -2, because onCreateViewHolder would treat those as header
     * or footer rows.
     */
    protected abstract int getItemType(int realPosition);

    /**
     * 真实的数据大小
     * @return size
     */
    protected abstract int getItemSize();

    /**
     * 添加底部view
     * @param view view
     */
    public void addFooterView(View view) {
        // The list is created lazily and stays null until the first add; the size getters treat
        // null as zero.
        if (footerViews == null) {
            footerViews = new ArrayList<>();
        }
        footerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * 添加头部view
     * @param view view
     */
    public void addHeaderView(View view) {
        if (headerViews == null) {
            headerViews = new ArrayList<>();
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * 清空尾部元素
     */
    public void clearFooterViews() {
        // Nothing is notified if no footer was ever added.
        if (footerViews != null) {
            footerViews.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 清空头部元素
     */
    public void clearHeaderViews() {
        if (headerViews != null) {
            headerViews.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 获取底部元素个数
     * @return size
     */
    protected int getFooterSize() {
        int footerSize = 0;
        if (footerViews == null) {
            return footerSize;
        }

        // Views that are INVISIBLE or GONE are excluded, so they take up no adapter position.
        for (View footer:footerViews) {
            if (footer.getVisibility() == View.VISIBLE) {
                footerSize++;
            }
        }

        return footerSize;
    }

    /**
     * 获取头部元素个数
     * @return size
     */
    protected int getHeaderSize() {
        int headerSize = 0;
        if (headerViews == null) {
            return headerSize;
        }

        for (View header:headerViews) {
            if (header.getVisibility() == View.VISIBLE) {
                headerSize++;
            }
        }

        return headerSize;
    }

    @Override
    public int getItemCount() {
        // Example: with 2 visible headers, 5 items and 1 visible footer, the count is 8.
        return getItemSize() + getHeaderSize() + getFooterSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 visible headers and 5 items: positions 0–1 are headers, 2–6 are items
        // with real positions 0–4, and 7 is the footer.
        if (position < getHeaderSize()) {
            return headerViewType;
        } else if (position >= getHeaderSize() + getItemSize()) {
            return footerViewType;
        } else {
            return getItemType(position - getHeaderSize());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (headerViewHolder.container != null) {
                // Headers come first, so the adapter position is the index among visible headers.
                View headerItemView = null;
                int visibleIndex = 0;
                for (View header : headerViews) {
                    if (header.getVisibility() == View.VISIBLE) {
                        if (visibleIndex == position) {
                            headerItemView = header;
                            break;
                        }
                        visibleIndex++;
                    }
                }
                // The container may be recycled from another header position, so its old child is
                // removed first.
                headerViewHolder.container.removeAllViews();
                // A view can have only one parent, and addView throws if it is still attached
                // elsewhere, so it is detached from any earlier container.
                if (headerItemView.getParent() != null) {
                    ((ViewGroup) headerItemView.getParent()).removeView(headerItemView);
                }
                headerViewHolder.container.addView(headerItemView);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (footerViewHolder.container != null) {
                // The footer index is the position past all headers and items; in the example
                // above, position 7 gives index 0.
                View footerItemView = footerViews.get(position - getHeaderSize() - getItemSize());
                footerViewHolder.container.removeAllViews();
                if (footerItemView.getParent() != null) {
                    ((ViewGroup) footerItemView.getParent()).removeView(footerItemView);
                }
                footerViewHolder.container.addView(footerItemView);
            }
        } else {
            // Shifting by the header count hands the subclass a position in its own data.
            onBindItemViewHolder(holder, position - getHeaderSize());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            // The header container spans the parent's width and wraps its content's height.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(container);
        } else if (viewType == footerViewType) {
            FrameLayout container = new FrameLayout(parent.getContext());
            if (layoutType == DEFAULT_LAYOUT_TYPE) {
                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return new FooterViewHolder(container);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    /**
     * The container is the holder's itemView itself, so the header or footer view is added
     * directly into the row.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;

        HeaderViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout)itemView;
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;

        FooterViewHolder(View itemView) {
            super(itemView);

            container = (FrameLayout)itemView;
        }
    }
}
