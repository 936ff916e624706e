/*
 * Hands the bean's shareImageUrl to the data loader, which loads the image and shares it to the
 * target identified by ShareUtils.wechatTimeLineShareId.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

public class Timeline802Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean shareBean,
                                    int status, ShareDataLoaderV2 imageDataLoader,ShareLoadingView loadingView,Object info) {
        // shareBean and imageDataLoader must both be non-null, since neither is checked. status,
        // loadingView and info are not used.
        imageDataLoader.loadImageThenShare(shareBean.shareImageUrl, ShareUtils.wechatTimeLineShareId);
    }
}
