package com.melrovel.fu.model.order;

/**
 * Description :发送关闭支付中心页面事件
 */
public class ClosePayPageEvent {
}
