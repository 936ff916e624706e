/*
 * Tells the caller where to refresh on return, using a text code.
 */
package com.melrovel.fu.model.rights;

public class RightsDetailRefreshCallback {
    public String backResult;//0--返回权益列表界面刷新，1--返回首页刷新
}
