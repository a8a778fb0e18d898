// Stand-in for SmartRefreshLayout's RefreshLayout (io.github.scwang90:refresh-layout-kernel, whose served
// classes need the old support library and cannot load here): the layout handed to the listeners.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
