/*
 * One page of gift list entries, with its index, size and page count.
 */
package com.melrovel.fu.business.gift.bean;

import java.util.List;

public class GiftListBean {
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public List<GiftBean> giftList;
}
