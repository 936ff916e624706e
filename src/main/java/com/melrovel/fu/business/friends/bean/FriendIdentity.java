/*
 * Defines seven identity type codes as the strings "1" through "7"; compare them with equals, not
 * ==, since they are String values.
 */
package com.melrovel.fu.business.friends.bean;

public interface FriendIdentity {
    /**
     * 普通用户
     */
    public static final String NORMAL = "1";
    /**
     * 大V
     */
    public static final String BIGV = "2";
    /**
     * 平台号
     */
    public static final String PLATFORM = "3";

    /**
     * 商家号
     */
    public static final String MERCHANT = "4";

    /**
     * 赠送身份
     */
    public static final String HANDSEL = "5";

    /**
     * 企业身份
     */
    public static final String ENTERPRISE = "6";
    /**
     * 内测白名单用户
     */
    public static final String WHITELISTUSER = "7";
}
