package com.melrovel.fu.fragment;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;

public class BYPersonalCenterContract {

    /**
     * View callback: one call on load, another on error.
     */
    public interface IPersonalCenterRecommendView {
        void onRecommendLoaded(PersonalCenterRecommendPreBean recommendPreBean);
        void onError(BYError error);

        /**
         * Whether the user may get the new-user discount; only views holding that block act on it.
         */
        default void showNewUserDiscount(boolean show) {
        }

        default void showLoadingView(boolean isAnimation) {
        }

        default void hideLoadingView() {
        }
    }

}
