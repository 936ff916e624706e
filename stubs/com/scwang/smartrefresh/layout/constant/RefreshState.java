// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the layout's refresh/load states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading, RefreshFinish, LoadFinish
}
