/*
 * Renders a card from bgImgUrl and firstImgUrl with CoffeeWeChatMiniStyle and shares the bitmap at
 * the index, or shares a bundled mipmap default.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.share.templatelayout.CoffeeWeChatMiniStyle;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Wechat204Strategy implements ShareStrategy {

    public Wechat204Strategy() {
    }

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // bean is read with no null check, so it must be non-null. If either URL is empty,
        // rendering is skipped and the default is shared at once.
        if (!TextUtils.isEmpty(bean.bgImgUrl) && !TextUtils.isEmpty(bean.firstImgUrl)) {
            CoffeeWeChatMiniStyle style = new CoffeeWeChatMiniStyle(context);
            if (shareLoadingView != null) {
                shareLoadingView.showLoading();
            }
            // render delivers its result through the callback, which hides the loading view shown
            // just before and shares exactly one bitmap, either the rendered one or the default.
            style.render(bean.bgImgUrl, bean.firstImgUrl, (success, bitmap) -> {
                if (shareLoadingView != null) {
                    shareLoadingView.hideLoading4();
                }
                if (success && bitmap != null) {
                    shareData.shareWithBitmap(indexPath, bitmap);
                } else {
                    shareData.shareWithBitmap(indexPath,
                            NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                                    R.mipmap.bg_share_wechatmini_coffee_default));
                }
            });
        } else {
            // No loading view is shown on this path because the share happens immediately.
            shareData.shareWithBitmap(indexPath, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.bg_share_wechatmini_coffee_default));
        }
    }
}
