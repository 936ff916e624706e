/*
 * Maps a share business type code to a timeline ShareStrategy and runs it, as a ShareService
 * registered under an ARouter route path. share picks the strategy from its first bean, then hands
 * the second bean, the index, the loader, the loading view and the extra object to that strategy's
 * shareSyntheticImage, so the bean that picks the strategy and the bean that is rendered can
 * differ. init does nothing, so share needs no earlier call.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareService;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;

@Route(path = "/grandRiver/share/timelineStrategyFactory")
public class TimelineStrategyFactory implements ShareService {

    public TimelineStrategyFactory() {
    }

    /**
     * A null bean or any code outside the listed cases falls back to TimelineDefaultStrategy, so a
     * non-null strategy is always returned; each call builds a new instance.
     */
    public static ShareStrategy selectTimelineStrategy(ShareSourceSyntheticImgBean bean) {
        if (bean == null) {
            return new TimelineDefaultStrategy();
        }
        switch (bean.shareBusinessType) {
            case 801:
                return new Timeline801Strategy();
            case 802:
                return new Timeline802Strategy();
            case 803:
                return new Timeline803Strategy();
            case 804:
                return new Timeline804Strategy();
            case 805:
                return new Timeline805Strategy();
            case 806:
                return new Timeline806Strategy();
            case 807:
                return new Timeline807Strategy();
            case 808:
                return new Timeline808Strategy();
            case 809:
                return new Timeline809Strategy();
            case 810:
                return new Timeline810Strategy();
            case 8808:
                return new Timeline8808Strategy();
            case 8909:
                return new Timeline8909Strategy();
            default:
                return new TimelineDefaultStrategy();
        }
    }

    @Override
    public void share(ShareSourceSyntheticImgBean bean,Context context, ShareSourceSyntheticImgBean bean1, int index, ShareDataLoaderV2 shareData, ShareLoadingView shareLoadingView, Object obj) {
        // bean is read only for shareBusinessType; bean1 is the bean the strategy renders.
        ShareStrategy strategy = selectTimelineStrategy(bean);
        strategy.shareSyntheticImage(context, bean1, index, shareData, shareLoadingView, obj);
    }

    @Override
    public void init(Context context) {

    }
}
