/*
 * Share service contract extending the routing library's IProvider so implementations can be
 * looked up through it; share takes image beans, a long-image type, a loader, a loading view and
 * extra data.
 */
package com.melrovel.share;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.interfaces.ShareLoadingView;

public interface ShareService extends IProvider {
    void share(ShareSourceSyntheticImgBean shareSourceSyntheticImgBean,
               Context context,
               ShareSourceSyntheticImgBean syntheticImgBean,
               int longPoType,
               ShareDataLoaderV2 shareDataLoaderV2,
               ShareLoadingView shareLoadingView,
               Object extra);
}
