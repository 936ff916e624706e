/*
 * Uses the same ShopLongImgStyle as Weibo505Strategy but fills its slots with different bean
 * fields, then shares the rendered bitmap at the index or a bundled poster default.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.share.ShopLongImgStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Weibo506Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // Requires bgImgUrl, firstImgUrl, secondImgUrl, thirdImgUrl and a non-null image list;
        // none of the text fields is checked.
        if (bean != null &&
            !TextUtils.isEmpty(bean.bgImgUrl) &&
            !TextUtils.isEmpty(bean.firstImgUrl) &&
            !TextUtils.isEmpty(bean.secondImgUrl) &&
            bean.images != null &&
            !TextUtils.isEmpty(bean.thirdImgUrl)) {
            ShopLongImgStyle shopLongImgStyle = new ShopLongImgStyle(context);
            if (shareLoadingView != null) {
                shareLoadingView.showLoading();
            }
            // Compared with Weibo505Strategy, thirdImgUrl takes the third slot and sevenContent
            // and eightContent take the last two text slots. After the callback, fiveContent,
            // sixContent and secondImgUrl sit where that class passes supplierName, manufacture
            // and supplierIconUrl.
            shopLongImgStyle.bindData(bean.bgImgUrl, bean.firstImgUrl, bean.thirdImgUrl, bean.firstContent,
                    bean.secondContent, bean.thirdContent, bean.fourthContent, bean.sevenContent, bean.eightContent,
                    (success, bitmap) -> {
                        if (shareLoadingView != null) {
                            shareLoadingView.hideLoading4();
                        }
                        if (success && bitmap != null) {
                            shareData.shareWithBitmap(indexPath, bitmap);
                        } else {
                            shareData.shareWithBitmap(indexPath, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster));
                        }
                    },
                    bean.images, bean.fiveContent, bean.sixContent, bean.starNum, bean.secondImgUrl);
        } else {
            // Missing inputs share the default immediately, without the loading view.
            shareData.shareWithBitmap(indexPath, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster));
        }
    }
}
