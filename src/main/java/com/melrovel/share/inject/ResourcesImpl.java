/*
 * Maps resource requests from the share module to this app's drawables and to its own loading bar.
 */
package com.melrovel.share.inject;

import android.content.Context;
import android.view.View;

import com.melrovel.base.R;
import com.melrovel.ui.BYLoadingProgressBar;

/**
 * 说明：资源接口实现类
 *
 */
public class ResourcesImpl implements IResources {
    @Override
    public int getAppIconRes() {
        return R.drawable.ic_launcher;
    }

    @Override
    public int getShareDefaultRes() {
        return R.drawable.share_default;
    }

    @Override
    public int getDefaultImageRes() {
        return R.drawable.base_bg_default_image;
    }

    @Override
    public int getNoPicRes() {
        return R.drawable.icon_nopic;
    }

    /**
     * Returns a new BYLoadingProgressBar on each call, not yet attached to any parent.
     */
    @Override
    public View createLoadingView(Context context) {
        return new BYLoadingProgressBar(context);
    }
}
