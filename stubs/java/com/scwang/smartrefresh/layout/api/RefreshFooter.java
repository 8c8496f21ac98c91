// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served here.
// A pull-up load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
