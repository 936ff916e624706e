// Stand-in for the WeCom (WeChat Work) SDK (com.tencent.wework): common fields of a shared message.
package com.tencent.wework.api.model;

public abstract class WWBaseMessage {

    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}
