package com.melrovel.fu.business.protocol.model;

/**
 * 协议生效提示: whether an updated protocol is to be announced, and its text.
 */
public class ProtocolTakeEffectBean {
    public String isShow;//"1" 展示协议生效提示
    public String protocolVersion;//协议版本，确认时带回
    public String title;
    public String content;
    public String protocolRouterUrl;//查看协议全文
    public String buttonText;

    public boolean isShow() {
        return "1".equals(isShow);
    }
}
