/*
 * Groups the sort-tab visibility flag, the sort tab itself and the filter model.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.model;

import com.melrovel.fu.model.filter.FilterInfoModel;

/**
 * @description: 还了吗搜索条目
 */
public class CashbackFilterInfo {
    public String isShowSortTab;//0否 1是
    public CashbackChannelSortBean sortTab;
    public FilterInfoModel filterInfo;
}
