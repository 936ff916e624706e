/*
 * Declares the single method a synthetic-image share strategy implements, taking the image bean,
 * page type, data loader, loading view and extra info.
 */
package com.melrovel.share.interfaces;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;

/**
 * 合成图分享策略
 */
public interface ShareStrategy {

    void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean synthImgBean, int pageType, ShareDataLoaderV2 dataLoaderV2, ShareLoadingView loadingView, Object extInfo);
}
