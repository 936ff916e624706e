/*
 * Groups the view contract for recommendation screens inside one holder class.
 */
package com.melrovel.fu.fragment.recommend;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.domain.middlepage.RecommendMiddleHeaderBean;

public class RecommendContract {
    /**
     * Implementers receive the personal recommendation data and the middle-page header, with
     * separate error callbacks for a failed recommendation load and a failed load-more.
     */
    public interface IView {
        // 展示推荐信息
        void showPersonalRecommend(PersonalCenterRecommendPreBean bean);
        // 展示中间页头部信息
        void showMiddleHeader(RecommendMiddleHeaderBean bean);
        // 展示加载更多失败
        void showLoadMoreError(BYError error);
        // 展示推荐失败
        void showRecommendError(BYError error);
    }
}
