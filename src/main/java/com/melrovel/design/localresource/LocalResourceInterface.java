/*
 * Loads a design's local model resources, reports through a Callback, and lets an in-progress copy
 * be cancelled.
 */
package com.melrovel.design.localresource;

import android.content.Context;

import com.melrovel.base.net.Callback;
import com.melrovel.design.module.DesignBean;

public interface LocalResourceInterface {
    public void load(Context context, final DesignBean designBean, final Callback callback);

    /**
     * 取消复制本地资源文件的操作
     */
    public void cancel();
}
