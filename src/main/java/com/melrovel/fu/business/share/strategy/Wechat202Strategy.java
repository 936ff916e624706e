/*
 * Loads the bean's shareImageUrl as a bitmap, renders it with the manufacture text into
 * ProductDetailWeChatMiniStyle, captures that view as a bitmap and shares it at the index.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.share.templatelayout.ProductDetailWeChatMiniStyle;
import com.melrovel.utils.BitmapUtils;

public class Wechat202Strategy implements ShareStrategy {
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // bean is read here without a null check, so it must be non-null.
        GlideUtil.loadImageWithCallback(context, bean.shareImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {
                if (shareLoadingView != null) {
                    shareLoadingView.showLoading();
                }
            }

            @Override
            public void onLoadFailed() {
                // A failed load goes through the success path with a null bitmap, so the template
                // is still rendered and captured, and a bitmap is still shared, only without the
                // loaded image.
                onLoadSuccess(null);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                if (shareLoadingView != null) {
                    shareLoadingView.hideLoading4();
                }

                ProductDetailWeChatMiniStyle weChatMiniStyle = new ProductDetailWeChatMiniStyle(context);
                weChatMiniStyle.render(bean.manufacture, bitmap);
                Bitmap renderBitmap = BitmapUtils.captureView(weChatMiniStyle);

                shareData.shareWithBitmap(indexPath, renderBitmap);
            }
        });
    }
}
