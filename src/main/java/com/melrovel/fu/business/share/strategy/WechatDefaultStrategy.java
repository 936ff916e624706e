/*
 * A fallback strategy that does nothing: no bitmap is shared and the loading view is never
 * touched, so a null bean or an unmatched business type produces no share.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

public class WechatDefaultStrategy implements ShareStrategy {

    public WechatDefaultStrategy() {
    }

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean bean, int indexPath, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
    }
}
