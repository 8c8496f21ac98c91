// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served here.
// A pull-to-refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
