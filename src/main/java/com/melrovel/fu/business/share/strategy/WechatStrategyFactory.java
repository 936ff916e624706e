/*
 * A ShareService registered under an ARouter route path that picks a WeChat ShareStrategy by
 * business type and runs it. share selects the strategy with its first bean but renders with its
 * second bean, and init is empty.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareService;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

@Route(path = "/grandRiver/share/wechatStrategyFactory")
public class WechatStrategyFactory implements ShareService {

    public WechatStrategyFactory() {
    }

    /**
     * Codes 201 to 206 each map to their own strategy. A null bean and every other code get
     * WechatDefaultStrategy, which shares nothing, and a new strategy is created on each call.
     */
    public static ShareStrategy selectWechatStrategy(ShareSourceSyntheticImgBean bean) {
        if (bean == null) {
            return new WechatDefaultStrategy();
        }
        switch (bean.shareBusinessType) {
            case 201:
                return new Wechat201Strategy();
            case 202:
                return new Wechat202Strategy();
            case 203:
                return new Wechat203Strategy();
            case 204:
                return new Wechat204Strategy();
            case 205:
                return new Wechat205Strategy();
            case 206:
                return new Wechat206Strategy();
            default:
                return new WechatDefaultStrategy();
        }
    }

    @Override
    public void share(ShareSourceSyntheticImgBean bean, Context context, ShareSourceSyntheticImgBean bean1, int index, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // bean only decides the strategy; bean1 supplies the content that strategy renders.
        ShareStrategy strategy = selectWechatStrategy(bean);
        strategy.shareSyntheticImage(context, bean1, index, shareData, shareLoadingView, obj);
    }

    @Override
    public void init(Context context) {

    }
}
