// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): both refresh and load-more callbacks.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
