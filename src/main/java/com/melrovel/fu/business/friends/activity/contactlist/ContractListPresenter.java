/*
 * Presenter for the contact list screen. Each public method sends one NetApi request and hands the
 * parsed bean or error to the attached view through a weak reference, so late callbacks after the
 * view is gone are dropped. attachView must run first; until then every callback finds viewRef
 * null and does nothing. loadContactList also reshapes its response, splitting grouped contacts
 * into a starred list and a normal list and moving the welfare task time onto the device's
 * elapsed-time clock. reportShare passes no callback, so its result never reaches the view.
 */
package com.melrovel.fu.business.friends.activity.contactlist;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.domain.ShareSourceListBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactListRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactListRespPageListBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareFriendListRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareReceiveRespBean;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareRestartRespBean;
import com.melrovel.fu.constants.NetApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContractListPresenter {
    /**
     * Held weakly so pending requests do not keep the view alive. It is null before attachView and
     * can be cleared by the garbage collector afterwards, which is why every callback checks both
     * the field and get().
     */
    private WeakReference<ContactListContract.IView> viewRef;

    /**
     * receiveWelfare, restartWelfare and loadWelfareFriends all report failures through
     * onWelfareError, so that callback alone does not tell the view which of the three requests
     * failed.
     */
    public void receiveWelfare(String inviteId, String activityId) {
        NetApi.receiveWelfare(inviteId, new GsonCallback2<WelfareReceiveRespBean>(WelfareReceiveRespBean.class) {
            @Override
            public void onSuccess(WelfareReceiveRespBean respBean) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onWelfareReceived(respBean);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onWelfareError(byError);
                }
            }
        }, activityId);
    }

    /**
     * Only the first view is kept. Once viewRef exists, later calls are ignored even if the
     * earlier view has been collected, so one presenter serves a single view.
     */
    public void attachView(ContactListContract.IView iView) {
        if (viewRef == null) {
            viewRef = new WeakReference<>(iView);
        }
    }

    public void loadContactList(String userID, String deviceID, String activityId) {
        NetApi.getContactList(userID, deviceID, new GsonCallback2<ContactListRespBean>(ContactListRespBean.class) {
            @Override
            public void onSuccess(ContactListRespBean contactListRespBean) throws Exception {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                WelfareBean welfareData = contactListRespBean.welfareData;
                // The server value is rewritten in place before the bean reaches the view. The
                // long from getTaskLastTimeLong is added to SystemClock.elapsedRealtime(), so
                // 60000 received at an elapsed time of 1000000 is stored as "1060000".
                if (welfareData != null && !TextUtils.isEmpty(welfareData.taskLastTime)) {
                    long lastTime = contactListRespBean.welfareData.getTaskLastTimeLong();
                    contactListRespBean.welfareData.taskLastTime = String.valueOf(lastTime + SystemClock.elapsedRealtime());
                }
                // Contacts are split by their group's index, keeping response order. The index is
                // copied onto each contact so later code can place it under the right header
                // without the group bean.
                List<ContactBean> normalList = new ArrayList<>();
                List<ContactBean> starList = new ArrayList<>();
                List<ContactListRespPageListBean> list = contactListRespBean.pageList;
                // With no groups, the view still receives the response, along with two empty
                // lists, and no error is raised.
                if (list == null) {
                    viewRef.get().onContactListLoaded(contactListRespBean, starList, normalList);
                    return;
                }
                for (ContactListRespPageListBean bean1 : list) {
                    String addressBookIndex = bean1.addressBookIndex;
                    // "*" marks the starred group. Calling equals on the literal also copes with a
                    // null index, which lands in the normal list.
                    if ("*".equals(addressBookIndex)) {
                        for (ContactBean bean2 : bean1.addressBookFriends) {
                            bean2.addressBookIndex = addressBookIndex;
                            starList.add(bean2);
                        }
                    } else {
                        for (ContactBean bean2 : bean1.addressBookFriends) {
                            bean2.addressBookIndex = addressBookIndex;
                            normalList.add(bean2);
                        }
                    }
                }
                viewRef.get().onContactListLoaded(contactListRespBean, starList, normalList);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onContactListError();
                }
            }
        }, activityId);

    }

    public void restartWelfare(String activityId) {
        NetApi.restartWelfare(new GsonCallback2<WelfareRestartRespBean>(WelfareRestartRespBean.class) {
            @Override
            public void onSuccess(WelfareRestartRespBean respBean) throws Exception {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                // Only the activity id from the response is passed on, not the whole bean.
                viewRef.get().onRestartSuccess(respBean.activityId);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onWelfareError(byError);
                }
            }
        }, activityId);
    }

    public void loadWelfareFriends(String activityId, String userId, int pageNum, String currentWelfareVersion) {
        NetApi.getWelfareFriendList(activityId, userId, pageNum, new GsonCallback2<WelfareFriendListRespBean>(WelfareFriendListRespBean.class) {
            @Override
            public void onSuccess(WelfareFriendListRespBean respBean) throws Exception {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                // The page bean is handed over as is. The presenter keeps no paging state, so the
                // caller must track pageNum itself.
                viewRef.get().onWelfareFriendsLoaded(respBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onWelfareError(byError);
                }
            }
        }, currentWelfareVersion);
    }

    /**
     * 上报分享渠道
     */
    public void reportShare(String userID, String sourceId) {
        // No callback is passed, so neither success nor failure is reported to the view.
        NetApi.reportShare(userID, sourceId);
    }

    /**
     * 获取请求来源列表
     */
    public void loadShareSource(int type, String id, String activityId, String userid, String sourceType) {
        NetApi.getShareSourceList( type, id, activityId, userid, new GsonCallback2<ShareSourceListBean>(ShareSourceListBean.class) {
            @Override
            public void onSuccess(ShareSourceListBean shareSourceListBean) throws Exception {
                if (viewRef == null || viewRef.get() == null) {
                    return;
                }
                // A success with no body counts as a failure and is reported with a new BYError,
                // because the network layer supplied none.
                if (shareSourceListBean == null) {
                    viewRef.get().onShareSourceError(new BYError());
                } else {
                    viewRef.get().onShareSourceLoaded(shareSourceListBean);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onShareSourceError(byError);
                }
            }
        }, sourceType);
    }
}
