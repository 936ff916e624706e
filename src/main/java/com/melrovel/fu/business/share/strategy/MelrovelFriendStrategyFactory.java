/*
 * Picks a forward strategy from a bean's shareBusinessType and runs it. share uses one bean only
 * to choose the strategy and passes the other bean, with the remaining arguments, to that
 * strategy. A null or unmapped selector bean yields the no-op default. The class is registered
 * with ARouter under the given route path.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareService;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

@Route(path = "/grandRiver/share/melrovelFriendStrategyFactory")
public class MelrovelFriendStrategyFactory implements ShareService {

    /**
     * Returns a new instance on every call, so per-strategy state such as the forwarding flag
     * starts fresh for each share.
     */
    public static ShareStrategy createStrategy(ShareSourceSyntheticImgBean shareBean){
        if (shareBean == null) {
            return new MelrovelFriendDefaultStrategy();
        }
        switch (shareBean.shareBusinessType){
            case 1301:
                return new MelrovelFriend1301Strategy();
            case 1302:
                return new MelrovelFriend1302Strategy();
            case 1303:
                return new MelrovelFriend1303Strategy();
            case 1304:
                return new MelrovelFriend1304Strategy();
            case 1305:
                return new MelrovelFriend1305Strategy();
            default:
                return new MelrovelFriendDefaultStrategy();
        }
    }

    @Override
    public void share(ShareSourceSyntheticImgBean strategyBean, Context context, ShareSourceSyntheticImgBean shareBean, int state, ShareDataLoaderV2 imageDataLoader, ShareLoadingView loadingView, Object info) {
        // strategyBean only selects the strategy; the strategy itself receives shareBean, which
        // may be a different object.
        ShareStrategy strategy = createStrategy(strategyBean);
        strategy.shareSyntheticImage(context, shareBean, state, imageDataLoader, loadingView, info);
    }

    @Override
    public void init(Context context) {

    }
}
