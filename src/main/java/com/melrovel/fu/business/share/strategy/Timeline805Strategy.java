/*
 * Builds a shop long image with ShopLongImgStyle and shares it, using the default good poster
 * whenever data is incomplete or composition fails. Two validation passes run before the loading
 * indicator appears. After that, the bindData callback hides the indicator and shares either the
 * composed bitmap or the default. Besides its nine leading arguments, bindData takes the callback
 * followed by the image list and supplier details.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.share.ShopLongImgStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Description:    合成店铺长图并分享，数据不全或合成失败时分享默认图
 */
@NBSInstrumented
public class Timeline805Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean syntheticImgBean, int action, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object objects) {

        // A null bean, or an empty background, first or second picture URL, shares the default at
        // once without composing.
        if (syntheticImgBean == null || TextUtils.isEmpty(syntheticImgBean.bgImgUrl) || TextUtils.isEmpty(syntheticImgBean.firstImgUrl)
                || TextUtils.isEmpty(syntheticImgBean.secondImgUrl)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        // images is checked only for null, so an empty list passes; thirdContent, secondContent
        // and sixContent must be non-empty, whereas firstContent, fourthContent and fiveContent
        // are forwarded unchecked.
        if (
                syntheticImgBean.images == null || TextUtils.isEmpty(syntheticImgBean.thirdContent)
                || TextUtils.isEmpty(syntheticImgBean.secondContent) || TextUtils.isEmpty(syntheticImgBean.sixContent))
        {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        ShopLongImgStyle style = new ShopLongImgStyle(context);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // sixContent fills the first text position and secondContent the second, unlike
        // Timeline806Strategy, which puts firstContent first. supplierName, manufacture, starNum
        // and supplierIconUrl follow the callback without validation.
        style.bindData(syntheticImgBean.bgImgUrl, syntheticImgBean.firstImgUrl, syntheticImgBean.secondImgUrl, syntheticImgBean.sixContent
                , syntheticImgBean.secondContent, syntheticImgBean.thirdContent, syntheticImgBean.firstContent
                , syntheticImgBean.fourthContent, syntheticImgBean.fiveContent, (isSuccess, bitmap) -> {
                    if (loadingView != null) {
                        loadingView.hideLoading4();
                    }
                    if (isSuccess && bitmap != null){
                        Utils.getShareUtils().shareBitmap(context, bitmap);
                    } else {
                        Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
                        Utils.getShareUtils().shareBitmap(context, iconBitmap);
                    }
        }, syntheticImgBean.images, syntheticImgBean.supplierName, syntheticImgBean.manufacture, syntheticImgBean.starNum
                , syntheticImgBean.supplierIconUrl);

    }
}
