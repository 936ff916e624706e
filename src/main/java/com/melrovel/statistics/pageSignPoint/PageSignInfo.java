/*
 * Plain holder of one tracked page's id, name and url.
 */
package com.melrovel.statistics.pageSignPoint;

/**
 * 页面埋点信息
 */
public class PageSignInfo {
    public String pageId;
    public String pageName;
    public String url;
}
