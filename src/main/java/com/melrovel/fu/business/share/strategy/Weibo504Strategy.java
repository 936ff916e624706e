/*
 * Gives bean.shareImageUrl and the index to loadImageThenShare and does nothing else, so bean must
 * be non-null.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

public class Weibo504Strategy implements ShareStrategy {
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        shareData.loadImageThenShare(bean.shareImageUrl, indexPath);
    }
}
