package com.melrovel.fu.business.friends.activity.moment;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.business.friends.bean.MomentListModel;
import com.melrovel.fu.business.friends.bean.SecondaryAuthorizationReminderModel;

/**
 * Contract between the moment list view and FriendPresenter.
 */
public interface FriendContract {

    /**
     * Moment list and reminder each get a success callback with their model and an error callback with
     * BYError.
     */
    interface IView {
        public void showMomentList(MomentListModel ml);

        public void showSecondaryAuthorizationReminder(SecondaryAuthorizationReminderModel sarm);

        public void showMomentListError(BYError error);

        public void showReminderError(BYError error);
    }
}
