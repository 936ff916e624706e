package com.melrovel.share.inject;

import android.content.Context;

/**
 * 说明：共享数据存储接口
 *
 */
public interface ISharedPreferences {

    /**
     * 读取 自填分享渠道是否是自己粘贴的文字
     *
     * @param context
     * @return
     */
    boolean readSelfPaste(Context context);

    /**
     * 读取 自填分享渠道的记录
     *
     * @param context
     * @return
     */
    String readShareCommandRecord(Context context);
    /**
     * 记录 自填分享渠道是否是自己粘贴的文字
     *
     * @param context
     * @param manualInput
     */
    void saveSelfPaste(Context context, boolean manualInput);

    /**
     * 记录 自填分享渠道的记录
     *
     * @param context
     * @param shareSourceType
     */
    void saveShareCommandRecord(Context context, String shareSourceType);
}
