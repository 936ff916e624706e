/*
 * Composes a product long image with ProductLongImgStyle from three picture URLs and nine texts
 * and shares it, sharing the default good poster when data is missing or composition fails.
 * Timeline8808Strategy uses the same checks and argument order, while Timeline809Strategy and
 * Timeline8909Strategy use ProductLongImgStyle with another mapping. The loading indicator is
 * shown only after validation and is hidden in the bindData callback.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.share.ProductLongImgStyle;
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
public class Timeline808Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean syntheticImgBean, int action, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object objects) {
        // Background, first and second picture URLs are required; thirdImgUrl is forwarded without
        // a check.
        if (syntheticImgBean == null || TextUtils.isEmpty(syntheticImgBean.bgImgUrl) || TextUtils.isEmpty(syntheticImgBean.firstImgUrl)
                || TextUtils.isEmpty(syntheticImgBean.secondImgUrl))
        {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        // Only fourthContent, sixContent and nineContent are required; the other six text fields
        // may be empty and are passed through as they are.
        if (TextUtils.isEmpty(syntheticImgBean.fourthContent)
                || TextUtils.isEmpty(syntheticImgBean.sixContent) || TextUtils.isEmpty(syntheticImgBean.nineContent)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        ProductLongImgStyle style = new ProductLongImgStyle(context);
        if (loadingView != null) {
            loadingView.showLoading();
        }

        // nineContent takes the first text position right after the four URLs, with firstImgUrl,
        // thirdImgUrl and secondImgUrl in URL positions two to four. All thirteen leading
        // arguments must keep this order for bindData.
        style.bindData(syntheticImgBean.bgImgUrl, syntheticImgBean.firstImgUrl, syntheticImgBean.thirdImgUrl, syntheticImgBean.secondImgUrl, syntheticImgBean.nineContent,
                syntheticImgBean.secondContent, syntheticImgBean.thirdContent, syntheticImgBean.fiveContent, syntheticImgBean.fourthContent, syntheticImgBean.sixContent,
                syntheticImgBean.firstContent, syntheticImgBean.sevenContent, syntheticImgBean.eightContent, (isSuccess, bitmap) -> {
                    if (loadingView != null) {
                        loadingView.hideLoading4();
                    }
                    if (isSuccess && bitmap != null) {
                        Utils.getShareUtils().shareBitmap(context, bitmap);
                    } else {
                        Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster);
                        Utils.getShareUtils().shareBitmap(context, iconBitmap);
                    }
                }
        );
    }
}
