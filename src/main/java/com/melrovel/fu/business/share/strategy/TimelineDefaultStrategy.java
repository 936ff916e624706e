/*
 * Satisfies the share strategy contract with an empty implementation.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

/**
 * @Description: 默认，无处理
 */
public class TimelineDefaultStrategy implements ShareStrategy {

    /**
     * Returns at once: nothing is composed, no loading indicator is shown and nothing is shared,
     * whatever arguments arrive.
     */
    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean syntheticImgBean, int action, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object objects) {

    }
}
