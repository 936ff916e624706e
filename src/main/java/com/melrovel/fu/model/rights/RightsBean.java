/*
 * Serializable page of rights: list entries, the next page index, a rule image and a link to
 * unclaimed rights. Each entry holds its status, remaining time, order, product, button text and
 * two router URLs. Each also has a boolean selected field that defaults to false.
 */
package com.melrovel.fu.model.rights;

import java.io.Serializable;
import java.util.List;

public class RightsBean implements Serializable {
    public String pageIndex; //下一页页码

    public String ruleImageUrl;  //规则说明：为空时，不展示
    public String unclaimedRightsRouterUrl;  //红色替换文案：展示，点击跳转
    public String showUnclaimedRights;

    public static class RightsListBean implements Serializable{
        public String rightsId;
        public String rightsTitle;
        public String rightsStatus; //0：去领取 1：已领取 2：已发放 3：已过期
        public String rightsType;
        /**
         * Milliseconds as text; parse it as a long, since an int holds only up to about 24.8 days
         * of milliseconds (2^31 ms).
         */
        public String leftTime; //领取剩余时间：毫秒数 0:已到期
        public String label;//右下角标签
        public OrderInfoBean orderInfo;
        public RightsProduct product;
        public String btnTitle; //按钮文案
        public String rightsRouterUrl; //权益领取跳转链接
        public String changeRightsRouterUrl; //选择权益跳转链接
        public boolean selected;        // 权益替换时界面要用到，进行选中判断

        public static class OrderInfoBean {
            public String orderId;
        }
        public String showChangeRights; //0：不展示等待替换状态下 1：展示等待替换状态下
    }

    public List<RightsListBean> rightsList;
}
