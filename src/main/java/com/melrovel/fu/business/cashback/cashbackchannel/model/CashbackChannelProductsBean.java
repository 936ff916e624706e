/*
 * One page of the product list: paging counters kept as strings, plus the product entries
 * themselves.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.model;

import java.util.List;

/**
 * FileName: CashbackChannelProductsBean
 * Description: 产品列表
 */

public class CashbackChannelProductsBean {
    public String pageCount;
    public String pageIndex;
    public String pageSize;
    public List<CashbackChannelProductBean> productList;


}
