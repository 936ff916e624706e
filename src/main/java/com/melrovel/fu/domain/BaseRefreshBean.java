package com.melrovel.fu.domain;

/**
 * Paging fields of a list response shown by BaseRefreshFragment.
 */
public class BaseRefreshBean {

    public int pageIndex;
    public int pageCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
