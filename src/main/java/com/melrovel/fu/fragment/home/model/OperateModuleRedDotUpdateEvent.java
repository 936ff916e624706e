package com.melrovel.fu.fragment.home.model;

/**
 * 运营位红点更新事件：某个运营位对应页面被访问后，去掉首页运营位上的新标记
 */
public class OperateModuleRedDotUpdateEvent {

    /**
     * The router path of the visited page; operate items whose routerUrl contains it lose their
     * new tag.
     */
    private final String routerUrl;

    public OperateModuleRedDotUpdateEvent(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    @Override
    public String toString() {
        return "OperateModuleRedDotUpdateEvent{routerUrl='" + routerUrl + "'}";
    }
}
