// Stand-in for the Weibo share SDK (com.sina.weibo): the outcome of a share request (errCode 0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
