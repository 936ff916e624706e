package com.melrovel.fu.business.friends.bean;

/**
 * 对应用户 标签 状态
 */
public class BigVAttentionBean {

    /**
     * attentionStatus : 是否可以关注
     * isBigV : 是否可以显示身份标签
     */

    public String attentionStatus;
    /**
     * Both flags are strings as received, not booleans.
     */
    public String isBigV;

}
