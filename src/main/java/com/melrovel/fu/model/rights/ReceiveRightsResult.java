/*
 * Outcome of receiving rights; the text field type selects between toast, layer or router URL.
 */
package com.melrovel.fu.model.rights;

public class ReceiveRightsResult {
    public String type;//0-弹领取结果的toast，1-展示领取结果的layerInfo，2-跳领取结果的routerUrl
    public String toast;
    public String routerUrl;
}
