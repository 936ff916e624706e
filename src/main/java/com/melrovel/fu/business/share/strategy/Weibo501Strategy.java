/*
 * Renders a poster through BigVWeiboStyle from the bean's background and first image URLs and
 * several text fields, then shares it at the index. A bundled mipmap default is used when there is
 * no bean or rendering fails.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.share.BigVWeiboStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Weibo501Strategy implements ShareStrategy {

    public Weibo501Strategy() {
    }

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // A null bean shares the default at once and returns before the loading view is shown.
        if (bean == null) {
            shareData.shareWithBitmap(indexPath, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_home_poster));
            return;
        }
        BigVWeiboStyle style = new BigVWeiboStyle(context);
        if (shareLoadingView != null) {
            shareLoadingView.showLoading();
        }
        // The arguments are positional, so the order of bgImgUrl, sixContent, firstImgUrl and the
        // text fields decides which value fills which slot of bindData; reordering them moves the
        // content.
        style.bindData(bean.bgImgUrl, bean.sixContent, bean.firstImgUrl,
                bean.secondContent, bean.firstContent, bean.thirdContent, bean.fourthContent, bean.fiveContent,
                (success, bitmap) -> {
                    if (shareLoadingView != null) {
                        shareLoadingView.hideLoading4();
                    }
                    // A false flag or a null bitmap still results in one share, of the default
                    // poster.
                    if (success && bitmap != null) {
                        shareData.shareWithBitmap(indexPath, bitmap);
                    } else {
                        shareData.shareWithBitmap(indexPath, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_home_poster));
                    }
                });
    }
}
