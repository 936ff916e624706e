/*
 * Loads up to two product images plus the supplier icon with separate asynchronous GlideUtil
 * requests and stores each result in its own list. When every request has reported, it renders a
 * supplier shop card with one or two images and shares the captured view. The three lists are
 * state shared across the callbacks, and completion is detected from their sizes, not from the
 * order in which requests finish.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.share.templatelayout.SupplierShopWeChatMiniStyle1;
import com.melrovel.share.templatelayout.SupplierShopWeChatMiniStyle2;
import com.melrovel.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class Wechat205Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // A null or empty image list returns without sharing anything and without showing the
        // loading view.
        if (bean.images == null || bean.images.size() <= 0) {
            return;
        }

        // Only the first two images are used. For example, five images give size 2 and three
        // requests: indices 0 and 1 load images and index 2 loads the icon.
        int size = bean.images.size();
        if (size > 2) {
            size = 2;
        }

        List<Bitmap> firstImageList = new ArrayList<>(1);
        List<Bitmap> secondImageList = new ArrayList<>(1);
        List<Bitmap> supplierIconList = new ArrayList<>(1);
        // Loads up to two product images plus the supplier icon; the last index is the icon
        for (int i = 0; i < size + 1; i++) {
            String loadUrl;
            if (i == size) {
                loadUrl = bean.supplierIconUrl;
            } else {
                loadUrl = bean.images.get(i);
            }
            // These effectively final copies let the anonymous callback capture the loop index and
            // the count.
            int position = i;
            int count = size;
            List<Bitmap> iconList = supplierIconList;
            GlideUtil.loadImageWithCallback(context, loadUrl, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {
                    if (shareLoadingView != null) {
                        shareLoadingView.showLoading();
                    }
                }

                @Override
                public void onLoadFailed() {
                    // A failed load adds a null entry, so every request still counts toward
                    // completion, and the render can receive a null bitmap.
                    onLoadSuccess(null);
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // The icon test comes first because with a size of 1, index 1 is the icon, not
                    // a second image.
                    if (position == count) {
                        iconList.add(bitmap);
                    } else if (position == 0) {
                        firstImageList.add(bitmap);
                    } else if (position == 1) {
                        secondImageList.add(bitmap);
                    }

                    // With a count of 2, rendering waits until each image list holds one entry and
                    // the icon list holds one. The callback that completes the set does the
                    // render, whichever request finishes last.
                    if (firstImageList.size() + secondImageList.size() == count && iconList.size() == 1) {
                        if (shareLoadingView != null) {
                            shareLoadingView.hideLoading4();
                        }
                        int imageSize = count;
                        if (imageSize == 1) {
                            SupplierShopWeChatMiniStyle1 style = new SupplierShopWeChatMiniStyle1(context);
                            style.render(bean.manufacture, bean.productNum, bean.starNum, iconList.get(0), firstImageList.get(0));
                            Bitmap renderBitmap = BitmapUtils.captureView(style);
                            shareData.shareWithBitmap(indexPath, renderBitmap);
                        } else if (imageSize == 2) {
                            SupplierShopWeChatMiniStyle2 style = new SupplierShopWeChatMiniStyle2(context);
                            style.render(bean.manufacture, bean.productNum, bean.starNum, iconList.get(0), firstImageList.get(0), secondImageList.get(0));
                            Bitmap renderBitmap = BitmapUtils.captureView(style);
                            shareData.shareWithBitmap(indexPath, renderBitmap);
                        }
                    }
                }
            });
        }
    }
}
