// Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener (io.github.scwang90:refresh-layout-kernel,
// whose served classes need the old support library and cannot load here): told when a refresh or a
// load-more starts.
package com.scwang.smart.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
