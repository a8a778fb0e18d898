// Stand-in for SmartRefreshLayout's RefreshHeader (io.github.scwang90:refresh-layout-kernel, whose served
// classes need the old support library and cannot load here): the header handed to the multi listener.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader {
}
