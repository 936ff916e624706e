/*
 * Response for the milestone dialog, carrying an error message beside the popup fields.
 */
package com.melrovel.fu.business.repurchase.bean;

public class MilestoneDialogBean {
    public String errorMsg;
    public String routerUrl; // 跳转链接
    public String isShowAlert; // 是否显示弹窗 YesOrNo
    public String alertContent; // 弹窗描述
}
