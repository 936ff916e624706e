package com.melrovel.share.interfaces;

/**
 * 分享出现loading样式，如果分享需要展示loading逻辑，extInfo需实现该接口
 */
public interface ShareLoadingView {

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 隐藏loading
     */
    void hideLoading4();
}
