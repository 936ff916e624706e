/*
 * Groups an info block with a link and an image, a rule link, and two tab payloads built from
 * WelfareCollectionBean's nested deduction types.
 */
package com.melrovel.fu.model.mine;

import java.util.List;

public class MyDeductionBean {

    public WelfareInfo welfareInfo;
    public String ruleRouterUrl;
    public WelfareCollectionBean.Deduction unusedTabInfo;
    public UsedTabInfo usedTabInfo;


    public static class WelfareInfo {

        public String routerUrl;
        public String imageUrl;
    }


    public static class UsedTabInfo {
        public List<WelfareCollectionBean.DeductionInfo> deductionList;
    }
}
