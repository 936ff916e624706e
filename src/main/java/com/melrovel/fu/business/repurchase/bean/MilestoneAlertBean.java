/*
 * Plain string fields. It is Serializable, so the whole object can travel as an Intent or Bundle
 * extra.
 */
package com.melrovel.fu.business.repurchase.bean;

import java.io.Serializable;

/**
 * 里程碑升级弹窗中的活动数据
 */
public class MilestoneAlertBean implements Serializable {
    public String title;
    public String routerUrl; // 跳转链接
    public String content; // 描述
    public String show; // 是否显示
    public String type; // 类型
}
