/*
 * Renders the share data into an off-screen DeriveProductShareWbStyle poster and hands the
 * resulting bitmap to the loader for sharing. When a loading view is given, it is shown for the
 * duration of the asynchronous render.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.business.share.view.DeriveProductShareWbStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.ui.BYMyToast;

public class Weibo507Strategy implements ShareStrategy {
    @Override
    public void shareSyntheticImage(Context context,
                                    ShareSourceSyntheticImgBean weiboData,
                                    int weiboTarget,
                                    ShareDataLoaderV2 loader,
                                    ShareLoadingView loadingView, Object shareScene) {
        DeriveProductShareWbStyle shareView = new DeriveProductShareWbStyle(context);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // bindData calls back once rendering ends. The loading view is hidden first, so it is
        // dismissed on both outcomes. A failed render or a null bitmap shares nothing and only
        // shows a short failure toast.
        shareView.bindData(weiboData, (isSuccess, bitmap) -> {
            if (loadingView != null) {
                loadingView.hideLoading4();
            }
            if (isSuccess && bitmap != null) {
                loader.shareWithBitmap(weiboTarget, bitmap);
            } else {
                BYMyToast.makeShortToast(context, "分享失败").show();
            }
        });
    }
}
