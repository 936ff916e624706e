/*
 * Builds a long share image from the bean's background, picture URLs and texts, and shares it;
 * when required fields are missing or composition fails, it shares a bundled default poster
 * instead. Validation runs first and returns early, so the loading indicator appears only once
 * composition starts, and the bind callback is the only place that hides it. A new
 * DesignLongImageStyle is made for each call, and its result bitmap goes straight to the share
 * utility.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.design.view.share.DesignLongImageStyle;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Description:  合成长图并分享，数据不全或合成失败时分享默认图
 */
@NBSInstrumented
public class Timeline803Strategy implements ShareStrategy {

    /**
     *
     * @param syntheticImgBean 合成图片接口数据源
     */
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean syntheticImgBean, int action, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object objects) {
        // A null bean, or an empty background, first or second picture URL, skips composition;
        // thirdImgUrl is not checked here and is passed on even if empty.
        if (syntheticImgBean == null || TextUtils.isEmpty(syntheticImgBean.bgImgUrl) || TextUtils.isEmpty(syntheticImgBean.firstImgUrl) || TextUtils.isEmpty(syntheticImgBean.secondImgUrl)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.design_bg_share_longimg_default);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }
        // firstContent and fourthContent must be non-empty, while secondContent may be blank.
        if (TextUtils.isEmpty(syntheticImgBean.firstContent) || TextUtils.isEmpty(syntheticImgBean.fourthContent)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.design_bg_share_longimg_default);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }
        // Fills a missing thirdContent with a fixed label by writing into the caller's bean, so
        // the change stays visible to the caller after this method returns.
        if (TextUtils.isEmpty(syntheticImgBean.thirdContent)) {
            syntheticImgBean.thirdContent = "企业个人  一件起订";
        }
        DesignLongImageStyle style = new DesignLongImageStyle(context);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        style.bind(syntheticImgBean.bgImgUrl, syntheticImgBean.firstImgUrl, syntheticImgBean.secondImgUrl, syntheticImgBean.thirdImgUrl
                , syntheticImgBean.thirdContent, syntheticImgBean.fourthContent, syntheticImgBean.secondContent,syntheticImgBean.firstContent, (isSuccess, bitmap) -> {
            if (loadingView != null) {
                loadingView.hideLoading4();
            }
            // A false success flag and a null bitmap both fall back to the default poster, so once
            // composition starts something is always shared.
            if (isSuccess && bitmap != null){
                Utils.getShareUtils().shareBitmap(context, bitmap);
            } else {
                Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.design_bg_share_longimg_default);
                Utils.getShareUtils().shareBitmap(context, iconBitmap);
            }
        });
    }
}
