package com.melrovel.fu.business.friends.activity.contactlist;

import com.melrovel.base.net.BYError;
import com.melrovel.domain.ShareSourceListBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactListRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareFriendListRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareReceiveRespBean;

import java.util.List;

/**
 * Contract between the contact list screen and ContractListPresenter.
 */
public interface ContactListContract {

    interface IView {
        /**
         * 加载通讯录列表成功
         * @param rawResult 原始请求结果
         * @param starResult MD的通讯录列表
         * @param normalResult 正常通讯录
         */
        void onContactListLoaded(ContactListRespBean rawResult, List<ContactBean> starResult, List<ContactBean> normalResult);

        /**
         * 加载通讯录失败
         */
        void onContactListError();

        /**
         * 请求来源加载成功
         */
        void onShareSourceLoaded(ShareSourceListBean result);

        /**
         * 请求来源加载失败
         */
        void onShareSourceError(BYError error);

        /**
         * Called on failures of the receive, restart and friend-list requests, so the view cannot tell
         * which of the three failed.
         */
        void onWelfareError(BYError error);

        void onWelfareReceived(WelfareReceiveRespBean result);

        void onWelfareFriendsLoaded(WelfareFriendListRespBean result);

        /**
         * Receives the activity ID from the restart response, which may differ from the one that was
         * sent.
         */
        void onRestartSuccess(String activityId);
    }
}
