// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served here.
// The refresh container as headers, footers and listeners see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Header height in dp; pulling past it starts a refresh. */
    RefreshLayout setHeaderHeight(float heightDp);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running refresh and slides the header away. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more and slides the footer away. */
    RefreshLayout finishLoadMore();

    ViewGroup getLayout();
}
