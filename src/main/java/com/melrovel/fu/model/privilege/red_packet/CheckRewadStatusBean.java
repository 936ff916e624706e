/*
 * Carries a reward-check result: toast text, router URL, and the button's text and enabled flag.
 */
package com.melrovel.fu.model.privilege.red_packet;

public class CheckRewadStatusBean {
    public String toast;
    public String routerUrl;
    /*按钮配置*/
    public String btnText;//按钮文案
    public String btnEnable;//按钮是否可用
}
