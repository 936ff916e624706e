/*
 * Routed share service that picks a strategy from the business type in one bean and runs it with
 * the share data. share() dispatches through getStrategy, which builds a new strategy instance on
 * every call, so no strategy state carries over between shares. init does nothing.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareService;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

@Route(path = "/grandRiver/share/weiboStrategyFactory")
public class WeiboStrategyFactory implements ShareService {
    /**
     * Maps shareBusinessType to a strategy. Null data and any unmatched value, such as 508, fall
     * back to WeiboDefaultStrategy, which shares nothing.
     */
    public static ShareStrategy getStrategy(ShareSourceSyntheticImgBean weiboData) {
        if(weiboData == null) {
            return new WeiboDefaultStrategy();
        }

        switch (weiboData.shareBusinessType) {
            case 501:
                return new Weibo501Strategy();
            case 502:
                return new Weibo502Strategy();
            case 503:
                return new Weibo503Strategy();
            case 504:
                return new Weibo504Strategy();
            case 505:
                return new Weibo505Strategy();
            case 506:
                return new Weibo506Strategy();
            case 507:
                return new Weibo507Strategy();
            case 5606:
                return new Weibo5606Strategy();
            default:
                return new WeiboDefaultStrategy();
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void share(ShareSourceSyntheticImgBean strategyData, Context context, ShareSourceSyntheticImgBean data, int shareTarget, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object shareScene) {
        // strategyData only selects the strategy; data is what the strategy renders. The two may
        // be different beans.
        getStrategy(strategyData).shareSyntheticImage(context, data, shareTarget, loader, loadingView, shareScene);
    }
}
