/*
 * A no-op strategy: shareSyntheticImage ignores every argument and does nothing. The factory
 * returns it for a null selector bean or any unmapped business type.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

public class MelrovelFriendDefaultStrategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean shareBean, int status, ShareDataLoaderV2 imageDataLoader, ShareLoadingView loadingView, Object info) {
    }
}
