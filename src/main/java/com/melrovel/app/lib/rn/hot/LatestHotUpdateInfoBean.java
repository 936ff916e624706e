package com.melrovel.app.lib.rn.hot;

public class LatestHotUpdateInfoBean {

    /**
     * 是否有更新，1：有，0：没有
     */
    public String needUpdate;

    /**
     * 更新包版本号 如2.0.4.1
     */
    public String updateVersion;

    /**
     * 热更新包软链地址
     */
    public String updateUrl;

    /**
     * 是否需要立即生效的降级 1:是 0：不是
     */
    public String isDegrade;
}
