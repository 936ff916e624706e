package com.melrovel.fu.model.rights;

/**
 * Types 0 and 2 differ in timing: 0 jumps after the toast is gone, and 2 shows the toast and
 * jumps.
 */
public class RightsReplaceModel {
    public String type;//0：显示 toast + toast消失跳转 routerUrl（后者为空时表示否）1：显示弹层（信息在本接口的上一级返回 直接使用即可）, 2：显示 toast + 跳转 routerUrl
    public String toast;
    public String routerUrl;
}
