/*
 * Holds the list of scrolling notice entries, each a FlipMsgBean.
 */
package com.melrovel.fu.activity.product.flipMsg;

import java.util.List;

/**
 * descripiton:接口返回响应的BEAN
 */
public class FlipMsgRespBean {
    public List<FlipMsgBean> noticeTipList;
}
