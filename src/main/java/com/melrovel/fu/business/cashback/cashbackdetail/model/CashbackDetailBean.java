/*
 * Response type that loadDetail's callback parses into, grouping product info, lottery status,
 * progress text lines and recommended channel products.
 */
package com.melrovel.fu.business.cashback.cashbackdetail.model;

import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductBean;

import java.util.List;

public class CashbackDetailBean {

    public String cashbackId;

    public String ruleRouterUrl;
    public String channelRouterUrl;

    public CashbackDetailProductBean productInfo;

    public CashbackDetailStatusBean lotteryInfo;

    public List<String> progressInfo;

    public List<CashbackChannelProductBean> recommendList;
}
