/*
 * Composes a goods long image with BigVGoodsLongImageStyle from four picture URLs and five texts,
 * then shares it. If the bean is incomplete or composition fails, the drawable default product
 * poster is shared instead. Every one of the five texts it forwards must be present. The loading
 * indicator appears only after both checks pass and is hidden in the bindData callback.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.share.BigVGoodsLongImageStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Description:  合成商品长图并分享，数据不全或合成失败时分享默认图
 */
@NBSInstrumented
public class Timeline807Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean syntheticImgBean, int action, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object objects) {
        // A missing bean, or an empty background, first or second picture URL, shares the default
        // immediately; the third and fourth picture URLs are forwarded without checks.
        if (syntheticImgBean == null || TextUtils.isEmpty(syntheticImgBean.bgImgUrl) || TextUtils.isEmpty(syntheticImgBean.firstImgUrl) || TextUtils.isEmpty(syntheticImgBean.secondImgUrl)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.img_biyaofriends_posterpruduct);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        // All five text fields from firstContent to fiveContent must be non-empty, so a single
        // blank field such as fiveContent = "" is enough to skip composition.
        if (TextUtils.isEmpty(syntheticImgBean.firstContent) || TextUtils.isEmpty(syntheticImgBean.secondContent) || TextUtils.isEmpty(syntheticImgBean.thirdContent)
                || TextUtils.isEmpty(syntheticImgBean.fourthContent) || TextUtils.isEmpty(syntheticImgBean.fiveContent)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.img_biyaofriends_posterpruduct);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        BigVGoodsLongImageStyle style = new BigVGoodsLongImageStyle(context);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // URLs and texts are interleaved. The second and fourth picture URLs sit between
        // secondContent and thirdContent, and thirdImgUrl sits between thirdContent and
        // fourthContent, so every position must match bindData's parameter order.
        style.bindData(syntheticImgBean.bgImgUrl, syntheticImgBean.firstImgUrl, syntheticImgBean.firstContent, syntheticImgBean.secondContent, syntheticImgBean.secondImgUrl,
                syntheticImgBean.fourthImgUrl, syntheticImgBean.thirdContent, syntheticImgBean.thirdImgUrl, syntheticImgBean.fourthContent, syntheticImgBean.fiveContent,
                (isSuccess, bitmap) -> {
                    if (loadingView != null) {
                        loadingView.hideLoading4();
                    }
                    if (isSuccess && bitmap != null) {
                        Utils.getShareUtils().shareBitmap(context, bitmap);
                    } else {
                        Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.img_biyaofriends_posterpruduct);
                        Utils.getShareUtils().shareBitmap(context, iconBitmap);
                    }
                }
        );
    }
}
