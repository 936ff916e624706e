/*
 * One page of gift package entries, with index, size and page count.
 */
package com.melrovel.fu.business.gift.bean;

import java.util.List;

public class GiftPackageListBean {
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public List<GiftPackageBean> giftPackageList;
}
