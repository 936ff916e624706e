/*
 * Forwards bean.shareImageUrl and the index to loadImageThenShare with no local rendering and no
 * use of the loading view; bean must be non-null.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

public class Weibo503Strategy implements ShareStrategy {

    public Weibo503Strategy() {
    }

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        shareData.loadImageThenShare(bean.shareImageUrl, indexPath);
    }
}
