/*
 * Passes bean.shareImageUrl and the index to the loader's loadImageThenShare. Nothing is rendered
 * here, the loading view is unused, and bean must be non-null because it is read directly.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

public class Weibo502Strategy implements ShareStrategy {

    public Weibo502Strategy() {
    }

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        shareData.loadImageThenShare(bean.shareImageUrl, indexPath);
    }
}
