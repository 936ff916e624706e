/*
 * Carries the allowance header: the usable, not-yet-effective and frozen amounts as strings, the
 * request time, rule and "more" links, tip texts with a link, and the scroll-bar and sort-tab
 * lists.
 */
package com.melrovel.fu.business.repurchase.bean;

import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel;

import java.util.List;

public class AllowanceHeaderBean {

    public String usableAllowance; // 可用津贴
    public String invalidAllowance; // 未生效津贴
    public String freezeAllowance; // 冻结津贴
    public long requestTime; // ms

    public String freezeAllowanceExpireTime; // 退货退款结束后自动生效
    public String ruleRouterUrl;
    public String moreRouterUrl;
    public String moreText;

    public String invalidAllowanceAlertText; // 此笔津贴将在签收xx天（30/60/90）后生效

    public String willExpireAllowance;
    public String tipText;
    public String tipRouterUrl;
    public String tipBtnText;

    /**
     * The item types come from BuyTwoReturnOneChannelHeadModel, so both use the same shape for
     * these lists.
     */
    public List<BuyTwoReturnOneChannelHeadModel.ScrollBarListBean> scrollBarList;

    public List<BuyTwoReturnOneChannelHeadModel.SortTabListBean> sortTabList;
}
