/*
 * Deprecated click adapter. onItemClick forwards the channel position and dialog to the subclass's
 * handleItemClick, which receives the dialog typed as a plain Dialog.
 */
package com.melrovel.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 分享，数据加载器(需要加载数据后再进入分享界面)
 */
@Deprecated
public abstract class ShareDataLoader implements OnShareItemClickListener {

    /**
     * @param context 当前的环境或activity
     */
    public ShareDataLoader(Context context) {
        new ShareBizImpl(context);
    }

    @Override
    public void onItemClick(int pos, View v, ShareDialog shareDialog) {
        handleItemClick(pos, shareDialog);
    }

    /**
     * 点击不同的分享渠道的回调
     *
     * @param pos 分享渠道
     */
    public abstract void handleItemClick(int pos, Dialog shareDialog);

}
