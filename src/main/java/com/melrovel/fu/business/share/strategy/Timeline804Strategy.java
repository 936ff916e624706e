/*
 * Composes a long image with CoffeeLongImageStyle from the background, first and third picture
 * URLs plus three text fields, then shares the result. Incomplete data or a failed render shares
 * the bundled coffee default image instead. Both checks return before anything is shown, so the
 * loading indicator appears only when render is called, and the render callback hides it before
 * sharing.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.share.templatelayout.CoffeeLongImageStyle;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Description:  合成长图并分享，数据不全或合成失败时分享默认图
 */
@NBSInstrumented
public class Timeline804Strategy implements ShareStrategy {

    /**
     *
     * @param syntheticImgBean 合成图片接口数据源
     */
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean syntheticImgBean, int action, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object objects) {
        // Requires the background, first and third picture URLs; secondImgUrl is not read by this
        // strategy at all.
        if (syntheticImgBean == null || TextUtils.isEmpty(syntheticImgBean.bgImgUrl) || TextUtils.isEmpty(syntheticImgBean.firstImgUrl) || TextUtils.isEmpty(syntheticImgBean.thirdImgUrl)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.bg_share_longimg_coffee_default);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        // thirdContent and fourthContent are required, while fiveContent is passed to render
        // unchecked and may be empty.
        if (TextUtils.isEmpty(syntheticImgBean.thirdContent) || TextUtils.isEmpty(syntheticImgBean.fourthContent)) {
            Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.bg_share_longimg_coffee_default);
            Utils.getShareUtils().shareBitmap(context, iconBitmap);
            return;
        }

        CoffeeLongImageStyle style = new CoffeeLongImageStyle(context);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Arguments must follow render's parameter order. For example, a bean with thirdContent
        // and fourthContent set and fiveContent empty still renders, with the empty text in the
        // last text position.
        style.render(syntheticImgBean.bgImgUrl, syntheticImgBean.firstImgUrl, syntheticImgBean.thirdImgUrl, syntheticImgBean.thirdContent
                , syntheticImgBean.fourthContent, syntheticImgBean.fiveContent, (isSuccess, bitmap) -> {
                    if (loadingView != null) {
                        loadingView.hideLoading4();
                    }
                    if (isSuccess && bitmap != null){
                        Utils.getShareUtils().shareBitmap(context, bitmap);
                    } else {
                        Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.bg_share_longimg_coffee_default);
                        Utils.getShareUtils().shareBitmap(context, iconBitmap);
                    }
        });
    }
}
