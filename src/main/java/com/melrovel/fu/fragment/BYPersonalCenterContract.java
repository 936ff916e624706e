package com.melrovel.fu.fragment;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;

public class BYPersonalCenterContract {

    /**
     * Package-private view callback: one call on load, another on error.
     */
    interface IPersonalCenterRecommendView {
        void onRecommendLoaded(PersonalCenterRecommendPreBean recommendPreBean);
        void onError(BYError error);

        /**
         * Whether the user may get the new-user discount; only views holding that block act on it.
         */
        default void showNewUserDiscount(boolean show) {
        }
    }

}
