/*
 * Builds a card image from the bean's URL, text fields and image list through BigVHomeCardStyle
 * and passes it to the loader at the given index. It falls back to a bundled drawable when there
 * is no bean or rendering fails.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.share.BigVHomeCardStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Wechat201Strategy implements ShareStrategy {

    public Wechat201Strategy() {
    }

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // With no bean the default drawable is shared at once, on this call, and the loading view
        // is never shown.
        if (bean == null) {
            shareData.shareWithBitmap(indexPath, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.img_biyaofriends_v_minicard));
            return;
        }
        BigVHomeCardStyle style = new BigVHomeCardStyle(context);
        if (shareLoadingView != null) {
            shareLoadingView.showLoading();
        }
        // The loading view is hidden and the share happens inside the callback, so
        // shareSyntheticImage can return before any bitmap is delivered.
        style.bindData(bean.firstImgUrl, bean.thirdContent, bean.images,
                bean.secondContent, bean.fiveContent, (success, bitmap) -> {
                    if (shareLoadingView != null) {
                        shareLoadingView.hideLoading4();
                        shareLoadingView.hideLoading4();
                    }
                    // A false flag and a null bitmap both lead to the same default drawable, so
                    // each callback shares exactly one bitmap.
                    if (success && bitmap != null) {
                        shareData.shareWithBitmap(indexPath, bitmap);
                    } else {
                        shareData.shareWithBitmap(indexPath, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.img_biyaofriends_v_minicard));
                    }
                });
    }
}
