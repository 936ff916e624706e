/*
 * Hands the whole bean to DeriveProductShareWxMiniStyle to render, then shares the resulting
 * bitmap at the index.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.business.share.view.DeriveProductShareWxMiniStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.ui.BYMyToast;

public class Wechat206Strategy implements ShareStrategy {
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        DeriveProductShareWxMiniStyle style = new DeriveProductShareWxMiniStyle(context);
        if (shareLoadingView != null) {
            shareLoadingView.showLoading();
        }
        // A failed render or a null bitmap shares nothing and only shows a short toast, so the
        // loader receives no bitmap in that case; bean is passed on without a null check.
        style.bindData(bean, (success, bitmap) -> {
            if (shareLoadingView != null) {
                shareLoadingView.hideLoading4();
            }
            if (success && bitmap != null) {
                shareData.shareWithBitmap(indexPath, bitmap);
            } else {
                BYMyToast.makeShortToast(context, "分享失败").show();
            }
        });
    }
}
