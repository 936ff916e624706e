// Stand-in for the WeCom (WeChat Work) SDK (com.tencent.wework): a shared link.
package com.tencent.wework.api.model;

public class WWMediaLink extends WWBaseMessage {

    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
}
