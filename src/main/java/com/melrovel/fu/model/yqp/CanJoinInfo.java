package com.melrovel.fu.model.yqp;

/**
 * All flags are strings such as "0" or "1"; null when the key is absent.
 */
public class CanJoinInfo {
    public String canJoin;// 1-可以拼团，0-不能拼团
    public String isClosed;//是否关闭（0-开启，1-关闭）
    public String routerUrl;// canJoin=0 的时候才有

    public String showGroupList;// 是否出拼团列表 0-否，1-出,  如果显示，引导跳转到拼团列表页
}
