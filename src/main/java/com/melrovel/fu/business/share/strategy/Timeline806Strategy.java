/*
 * Builds a shop long image with the same ShopLongImgStyle as Timeline805Strategy but maps the
 * bean's fields differently, then shares it. It falls back to the default good poster on
 * incomplete data or failed composition. Validation covers only URLs and the image list; no text
 * field is required. The loading indicator is shown after validation and hidden in the bindData
 * callback before sharing.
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
public class Timeline806Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean syntheticImgBean, int action, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object objects) {

        // Background, first and second picture URLs are required, even though secondImgUrl is used
        // only as the final bindData argument.
        if (syntheticImgBean == null || TextUtils.isEmpty(syntheticImgBean.bgImgUrl) || TextUtils.isEmpty(syntheticImgBean.firstImgUrl)
                || TextUtils.isEmpty(syntheticImgBean.secondImgUrl))
        {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        // The image list must be non-null, and thirdImgUrl, which fills the third URL position of
        // bindData, must be non-empty.
        if (syntheticImgBean.images == null || TextUtils.isEmpty(syntheticImgBean.thirdImgUrl)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        ShopLongImgStyle style = new ShopLongImgStyle(context);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Compared with Timeline805Strategy, the text positions receive the first, second, third,
        // fourth, seven and eight contents. After the callback, fiveContent and sixContent take
        // the supplier positions and secondImgUrl takes the last one.
        style.bindData(syntheticImgBean.bgImgUrl, syntheticImgBean.firstImgUrl, syntheticImgBean.thirdImgUrl, syntheticImgBean.firstContent
                , syntheticImgBean.secondContent, syntheticImgBean.thirdContent, syntheticImgBean.fourthContent
                , syntheticImgBean.sevenContent, syntheticImgBean.eightContent, (isSuccess, bitmap) -> {
                    if (loadingView != null) {
                        loadingView.hideLoading4();
                    }
                    if (isSuccess && bitmap != null){
                        Utils.getShareUtils().shareBitmap(context, bitmap);
                    } else {
                        Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
                        Utils.getShareUtils().shareBitmap(context, iconBitmap);
                    }
        }, syntheticImgBean.images, syntheticImgBean.fiveContent, syntheticImgBean.sixContent, syntheticImgBean.starNum, syntheticImgBean.secondImgUrl);

    }
}
