/*
 * Supplies drawable ids for the share module's icons and placeholders, and builds its
 * loading-indicator view.
 */
package com.melrovel.share.inject;

import android.content.Context;
import android.view.View;

/**
 * 说明：资源接口
 *
 */
public interface IResources {
    /**
     * app图标
     */
    int getAppIconRes();

    // 分享默认图片
    int getShareDefaultRes();

    // 默认图片
    int getDefaultImageRes();

    // 长图“没有图片”占位
    int getNoPicRes();

    View createLoadingView(Context context);
}
