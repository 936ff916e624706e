/*
 * One page of coin bill entries, with page index, size and count beside a list of time, coin and
 * detail strings.
 */
package com.melrovel.fu.business.signin.model;

import java.util.List;

public class BillListBean {

    public List<BillItemBean> detailList;
    public int pageIndex;
    public int pageSize;
    public int pageCount;

    public static class BillItemBean {

        public String time;
        public String coin;
        public String detail;

    }


}
