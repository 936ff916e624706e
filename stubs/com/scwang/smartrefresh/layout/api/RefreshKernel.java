// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): what a header or footer may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
