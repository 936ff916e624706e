/*
 * Holds one page of design search results: the echoed sid and query, paging numbers, lists of
 * product and designer cards, and a result code that hasResult turns into a yes or no.
 */
package com.melrovel.fu.domain.search;

import java.util.List;

public class DesignSearchResultBean {
    public static final String RESULT_OK = "200";
    public static final String RESULT_EMPTY = "0";
    public String sid;
    public String query;
    public int pageIndex;
    public int pageCount;
    public List<Products> products;
    public List<Designer> designers;
    public String resultType;

    //resultType 200-搜索到相关数据 0-无相关搜索数据
    public boolean hasResult() {
        // Only the code "200" gives true; "0", null and every other value give false.
        if (RESULT_OK.equals(resultType)) {
            return true;
        } else if (RESULT_EMPTY.equals(resultType)) {
            return false;
        }
        return false;
    }

    public static class Products {
        public String image;
        public String name;
        public String price;
        public String redirectUrl;
    }

    public static class Designer {
        public String avatar;
        public String desc;
        public String design;
        public String follow;
        public String name;
        public String redirectUrl;
    }

}
