/*
 * No-op share strategy. The factory returns it for null data and for unmatched business types, so
 * those requests end with no loading indicator and no call to the loader.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

public class WeiboDefaultStrategy implements ShareStrategy {
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean weiboData, int weiboTarget, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object shareScene) {
        //默认的分享策略为空
    }
}
