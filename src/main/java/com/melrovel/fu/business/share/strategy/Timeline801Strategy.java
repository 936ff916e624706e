/*
 * Shares a long poster image. With no bean it shares the bundled poster resource directly.
 * Otherwise BigVHomeLongImgStyle composes an image from the bean's URLs and text fields, and the
 * result is shared from its callback. The loading view is shown before composing and hidden in the
 * callback before sharing. A failed or null composed bitmap falls back to the same bundled poster.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.share.BigVHomeLongImgStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Timeline801Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean shareBean,
                                    int status, ShareDataLoaderV2 imageDataLoader,ShareLoadingView loadingView,Object info) {
        if (shareBean == null) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                    R.mipmap.img_biyaofriends_v_home_poster);
            Utils.getShareUtils().shareBitmap(context, bitmap);
        } else {
            BigVHomeLongImgStyle bigVHomeLongImgStyle = new BigVHomeLongImgStyle(context);
            if (loadingView != null) {
                loadingView.showLoading();
            }
            // The content fields are passed in the order first, third, fourth, second, five, six,
            // followed by the completion callback and then the bean's image list.
            bigVHomeLongImgStyle.bindData(shareBean.bgImgUrl, shareBean.firstImgUrl, shareBean.secondImgUrl,
                    shareBean.firstContent, shareBean.thirdContent, shareBean.fourthContent, shareBean.secondContent,
                    shareBean.fiveContent, shareBean.sixContent, (isSuccess, bitmap) -> {
                        if (loadingView != null) {
                            loadingView.hideLoading4();
                        }
                        // Both a false success flag and a null bitmap take the fallback branch, so
                        // every callback ends in sharing some image.
                        if (isSuccess && bitmap != null) {
                            Utils.getShareUtils().shareBitmap(context, bitmap);
                        } else {
                            Bitmap bitmap1 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                                    R.mipmap.img_biyaofriends_v_home_poster);
                            Utils.getShareUtils().shareBitmap(context, bitmap1);
                        }
                    },shareBean.images);
        }

    }
}
