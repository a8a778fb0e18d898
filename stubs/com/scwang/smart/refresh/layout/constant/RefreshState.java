// Stand-in for SmartRefreshLayout's RefreshState (io.github.scwang90:refresh-layout-kernel, whose served
// classes need the old support library and cannot load here): the states the layout goes through.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
