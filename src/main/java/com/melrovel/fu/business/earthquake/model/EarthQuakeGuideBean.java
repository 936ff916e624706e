/*
 * Plain data holder for guide popup text (GuideInfo) and permission alert text (AlertInfo), whose
 * push and location entries share PermissionBean. The nested classes are inner, not static, so
 * creating one needs an enclosing instance.
 */
package com.melrovel.fu.business.earthquake.model;

public class EarthQuakeGuideBean {
    public GuideInfo guideInfo;
    public AlertInfo alertInfo; //权限设置信息

    public class GuideInfo{
        public String needToShow; //是否展示弹窗
        public String title;
        public String content;
        public String btnText;
    }

    public class AlertInfo{
        public String title;
        public RuleInfo ruleInfo;
        public PermissionBean push;
        public PermissionBean location;
        public String btnText;
    }

    public class PermissionBean{
        public String title;
        public String content;
    }

    public class RuleInfo{
        public String ruleTitle;
        public String tips;
        public String routerUrl;
    }
}
