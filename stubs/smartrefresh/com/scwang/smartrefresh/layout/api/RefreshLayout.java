// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout); not the library.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadMore();
    RefreshLayout finishLoadMoreWithNoMoreData();
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
    RefreshLayout setEnableLoadMore(boolean enabled);
    boolean autoRefresh();
}
