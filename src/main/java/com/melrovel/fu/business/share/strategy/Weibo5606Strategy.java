/*
 * Builds a long product poster from the share data and shares it as a bitmap. A bundled default
 * poster image is used instead when required data is missing or the render fails. Each path shown
 * ends in a shareWithBitmap call to the loader. The loading view wraps only the asynchronous
 * render branch.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.share.ProductLongImgStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Weibo5606Strategy implements ShareStrategy {
    /**
     *
     * @param weiboData 合成所需数据
     */
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean weiboData, int weiboTarget,
                                    ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object shareScene) {


        // Only these six fields are checked. thirdImgUrl and the remaining content fields reach
        // bindData unchecked and may be empty. For example, data with every image URL but an empty
        // sixContent skips rendering and shares the default poster at once.
        if (weiboData != null &&
                !TextUtils.isEmpty(weiboData.bgImgUrl) &&
                !TextUtils.isEmpty(weiboData.firstImgUrl) &&
                !TextUtils.isEmpty(weiboData.secondImgUrl) &&
                !TextUtils.isEmpty(weiboData.fourthContent) &&
                !TextUtils.isEmpty(weiboData.sixContent) &&
                !TextUtils.isEmpty(weiboData.nineContent)
        ) {
            ProductLongImgStyle longImgStyle = new ProductLongImgStyle(context);
            if(loadingView != null) {
                loadingView.showLoading();
            }
            // The argument order does not follow the field numbering: nineContent is passed fifth
            // and firstContent eleventh. Keep this order matched to the parameters when editing
            // the call.
            longImgStyle.bindData(weiboData.bgImgUrl,
                    weiboData.firstImgUrl,
                    weiboData.thirdImgUrl,
                    weiboData.secondImgUrl,
                    weiboData.nineContent,
                    weiboData.secondContent,
                    weiboData.thirdContent,
                    weiboData.fiveContent,
                    weiboData.fourthContent,
                    weiboData.sixContent,
                    weiboData.firstContent,
                    weiboData.sevenContent,
                    weiboData.eightContent,
                    (isSuccess, bitmap) -> {
                        if(loadingView != null) {
                            loadingView.hideLoading4();
                        }
                        if(isSuccess && bitmap != null) {
                            loader.shareWithBitmap(weiboTarget, bitmap);
                        } else {
                            // A failed render still shares something: the default poster is
                            // decoded from resources through the instrumented BitmapFactory
                            // wrapper, the same image used when required data is missing.
                            loader.shareWithBitmap(weiboTarget, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster));
                        }
                    });
        }
        else {
            //必要数据为空时，分享默认海报
            loader.shareWithBitmap(weiboTarget, NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.img_biyaofriends_v_good_poster));
        }

    }
}
