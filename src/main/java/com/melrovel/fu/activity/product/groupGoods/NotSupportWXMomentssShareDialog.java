/*
 * Share dialog whose default items are a single WeChat share entry.
 */
package com.melrovel.fu.activity.product.groupGoods;

import android.content.Context;
import android.widget.AdapterView;

import com.melrovel.fu.R;
import com.melrovel.ui.ShareDialog;

/**
 * 当前页面不支持微信朋友圈分享的分享弹框
 */
public class NotSupportWXMomentssShareDialog extends ShareDialog {

    public NotSupportWXMomentssShareDialog(Context context, AdapterView.OnItemClickListener listener) {
        super(context, listener);
    }

    //去除同步朋友圈，显示同步微信分享
    @Override
    protected void addDefaultShareItems() {
        // The icon and label are added together so the two lists stay matched by index.
        iconIds.add(R.drawable.btn_share_wechat);
        labelIds.add(R.string.product_edit_share_wx);
    }
}
