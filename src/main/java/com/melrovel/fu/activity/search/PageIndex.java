/*
 * Tracks paging. getPageNumber returns the next page to request (currentPage + 1), and pageCount
 * -1 means the total is unknown, so hasMorePages is false. For example, after setPageRange(2,5)
 * the next page is 3 and more pages exist; after setPageRange(5,5) none do.
 */
package com.melrovel.fu.activity.search;

public class PageIndex {
    private int currentPage = 0;
    private int pageCount = -1;

    public int getPageNumber(){
        return currentPage + 1;
    }

    public boolean hasMorePages(){
        if(pageCount < 0){
            return false;
        }

        return currentPage < pageCount;
    }

    public void reset(){
        currentPage = 0;
        pageCount = -1;
    }

    public void setPageRange(int pageNumber, int pageCount){
        currentPage = pageNumber;
        this.pageCount = pageCount;
    }
}
