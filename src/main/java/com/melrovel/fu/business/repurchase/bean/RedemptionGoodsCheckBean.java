package com.melrovel.fu.business.repurchase.bean;

/**
 * All codes are strings, so compare against "0", "1" and "2" rather than parsing them.
 */
public class RedemptionGoodsCheckBean {
    //0:正常 1:否-弹窗 2:否-toast',
    public String canJump;
    public String saleStatus;    //0:正常，其他有问题",
    public String msg;//canJump为2时，toast文案
    public String saleStatusDesc;//其它状态时，下架或缺货等",
    public String routerUrl;//canJump 为1时，弹窗跳转链接

}
