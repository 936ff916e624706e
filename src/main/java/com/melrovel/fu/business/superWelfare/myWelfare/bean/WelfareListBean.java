package com.melrovel.fu.business.superWelfare.myWelfare.bean;

import java.util.List;

/**
 * 福利列表
 */
public class WelfareListBean {
    //总的页数
    public int pageCount;

    //当前页的页码数
    public int pageIndex;

    //列表
    public List<WelfareItemBean> list;
}
