package com.melrovel.fu.model.yqp;

public class GroupStatusResultModel {
    public String routerUrl;
    /**
     * String flag; "1".equals(isYqpError) is false when the key is absent.
     */
    public String isYqpError;//是否yqp的错误 是否服务错误 0-否，1-是
}
