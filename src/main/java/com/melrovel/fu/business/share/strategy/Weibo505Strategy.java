/*
 * Renders a long shop image through ShopLongImgStyle from the bean's three image URLs, text
 * fields, image list and supplier data, then shares it at the index. A bundled poster mipmap is
 * shared instead when inputs are incomplete or rendering fails.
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
public class Weibo505Strategy implements ShareStrategy {

    public Weibo505Strategy() {
    }

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // All three URLs, a non-null image list, and thirdContent, secondContent and sixContent
        // must be present. The image list may still be empty, and firstContent, fourthContent and
        // fiveContent are passed on without checks.
        if (bean != null &&
            !TextUtils.isEmpty(bean.bgImgUrl) &&
            !TextUtils.isEmpty(bean.firstImgUrl) &&
            !TextUtils.isEmpty(bean.secondImgUrl) &&
            bean.images != null &&
            !TextUtils.isEmpty(bean.thirdContent) &&
            !TextUtils.isEmpty(bean.secondContent) &&
            !TextUtils.isEmpty(bean.sixContent)) {
            ShopLongImgStyle shopLongImgStyle = new ShopLongImgStyle(context);
            if (shareLoadingView != null) {
                shareLoadingView.showLoading();
            }
            // The callback sits in the middle of the argument list, followed by the image list and
            // the supplier fields, so argument order matters when this call is edited.
            shopLongImgStyle.bindData(bean.bgImgUrl, bean.firstImgUrl, bean.secondImgUrl, bean.sixContent,
                    bean.secondContent, bean.thirdContent, bean.firstContent, bean.fourthContent, bean.fiveContent,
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
                    bean.images, bean.supplierName, bean.manufacture, bean.starNum, bean.supplierIconUrl);
        } else {
            // Missing inputs share the default at once, with no loading view.
            shareData.shareWithBitmap(indexPath, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster));
        }
    }
}
