/*
 * Renders a design card from the bean's background, first and third image URLs and its caption
 * through DesignWeChatMiniStyle, then shares it at the index. A bundled mipmap default is shared
 * instead when inputs are missing or rendering fails.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.design.view.share.DesignWeChatMiniStyle;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Wechat203Strategy implements ShareStrategy {

    public Wechat203Strategy() {
    }

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object model) {
        // Both bgImgUrl and firstImgUrl must be non-empty; thirdImgUrl is not checked and is
        // passed on as it is.
        if (bean != null &&
            !TextUtils.isEmpty(bean.bgImgUrl) &&
            !TextUtils.isEmpty(bean.firstImgUrl)) {
            // An empty caption is replaced with a fixed default string that is written into the
            // bean itself, so the caller's bean keeps the change after this call.
            if (TextUtils.isEmpty(bean.firstContent)) {
                bean.firstContent = "个性定制商品";
            }
            DesignWeChatMiniStyle style = new DesignWeChatMiniStyle(context);
            if (shareLoadingView != null) {
                shareLoadingView.showLoading();
            }
            style.bind(bean.bgImgUrl, bean.firstImgUrl, bean.thirdImgUrl, bean.firstContent,
                    (success, bitmap) -> {
                        if (shareLoadingView != null) {
                            shareLoadingView.hideLoading4();
                        }
                        // A false flag and a null bitmap both share the same default as the
                        // pre-check branch.
                        if (success && bitmap != null) {
                            shareData.shareWithBitmap(indexPath, bitmap);
                        } else {
                            shareData.shareWithBitmap(indexPath,
                                    NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                                            R.mipmap.design_bg_share_wechatmini_default));
                        }
                    });
        } else {
            // This branch shares the default straight away and never touches the loading view.
            shareData.shareWithBitmap(indexPath,
                    NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.design_bg_share_wechatmini_default));
        }
    }
}
