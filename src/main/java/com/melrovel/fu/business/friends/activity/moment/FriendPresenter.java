/*
 * Sends the moment-list and authorization-reminder requests for a view bound with attachView and
 * returns results through the FriendContract.IView callbacks. The view is held by a WeakReference,
 * so once it is detached or collected, responses are dropped. Requests go out under the caller's
 * net tag, which loadMomentList and detachView use to cancel outstanding calls.
 */
package com.melrovel.fu.business.friends.activity.moment;

import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.business.friends.bean.MomentListModel;
import com.melrovel.fu.business.friends.bean.SecondaryAuthorizationReminderModel;
import com.melrovel.fu.constants.API;

import java.lang.ref.WeakReference;

/**
 * @ClassName FriendPresenter
 * @Description 请求相关
 */
public class FriendPresenter {

    /**
     * Null until attachView is called and again after detachView; the notify methods check both
     * the reference and what it points to.
     */
    private WeakReference<FriendContract.IView> viewRef;

    /**
     * @param postType
     * @param postLabelId
     * @param postLastId
     * @desc 动态列表
     */
    public void loadMomentList(String usualSpm, String postType, String postLabelId, String startMomentId, String productPointIndex, String pageSize, String momentUuid, String postLastId, String advertisementPointIndex, String transparentParam, String netTag) {
        // Cancels every request under this tag first, so an older page response cannot arrive
        // after a newer request; any other request sharing the tag is cancelled too.
        Net.cancelRequests(netTag);

        TextSignParams params = new TextSignParams();
        params.put("usualSpm", usualSpm);

        //类型
        params.put("type", postType);
        //好友id
        params.put("friendId", postLabelId);
        //页大小
        params.put("pageSize", pageSize);
        //从哪条开始查询
        params.put("startMomentId", startMomentId);
        params.put("momentUuid", momentUuid);
        //上一次请求到的最后一个帖子ID
        params.put("postLastId", postLastId);
        params.put("advertisementPointIndex", advertisementPointIndex);
        //透传参数
        params.put("transparentParam", transparentParam);

        // Null or empty becomes an empty string; the other parameters are passed as given.
        if (TextUtils.isEmpty(productPointIndex)) {
            params.put("productPointIndex", "");
        } else {
            params.put("productPointIndex", productPointIndex);
        }

        Net.postWithTag(API.MOMENT_LIST, params, new GsonCallback2<MomentListModel>(MomentListModel.class) {
            @Override
            public void onSuccess(MomentListModel result) {
                notifyMomentList(result);
            }

            @Override
            public void onFail(BYError error) {
                notifyMomentListError(error);
            }
        }, netTag);
    }

    /**
     * 二次授权
     *
     * @param netTag
     */
    public void loadSecondaryAuthorization(String netTag) {
        TextSignParams params = new TextSignParams();
        // A failure is reported through showReminderError rather than the moment-list error
        // callback.
        Net.postWithTag(API.SECONDARY_AUTHORIZATION_REMINDER, params, new GsonCallback2<SecondaryAuthorizationReminderModel>(SecondaryAuthorizationReminderModel.class) {
            @Override
            public void onSuccess(SecondaryAuthorizationReminderModel result) {
                notifySecondaryAuthorization(result);
            }

            @Override
            public void onFail(BYError error) {
                notifyViewError(error);
            }
        }, netTag);
    }

    /**
     * 忽略授权
     * @param netTag
     */
    public void dismissSecondaryAuthorization(String netTag) {
        TextSignParams params = new TextSignParams();
        // Both callbacks ignore the outcome.
        Net.postWithTag(API.IGNORE_SECONDARY_AUTHORIZATION, params, new GsonCallback2<SecondaryAuthorizationReminderModel>(SecondaryAuthorizationReminderModel.class) {
            @Override
            public void onSuccess(SecondaryAuthorizationReminderModel result) {

            }

            @Override
            public void onFail(BYError error) {

            }
        }, netTag);
    }

    /**
     * @desc 绑定接口
     */
    public void attachView(FriendContract.IView IView) {
        // Only the first view is bound; later calls are ignored until detachView clears the
        // reference.
        if (this.viewRef == null) {
            viewRef = new WeakReference<>(IView);
        }
    }

    /**
     * @desc 解绑接口
     */
    public void detachView(String netTag) {
        // Cancelling first stops in-flight callbacks from reaching a view that is being torn down;
        // anything that still arrives finds viewRef null and is dropped.
        Net.cancelRequests(netTag);

        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    //=====================================  showView ========================================//

    private void notifyMomentListError(BYError error) {
        // A result is discarded if no view is bound or the view has been collected.
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        viewRef.get().showMomentListError(error);
    }

    private void notifyMomentList(MomentListModel result) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        viewRef.get().showMomentList(result);
    }

    private void notifyViewError(BYError error) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        viewRef.get().showReminderError(error);
    }

    private void notifySecondaryAuthorization(SecondaryAuthorizationReminderModel result) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        viewRef.get().showSecondaryAuthorizationReminder(result);
    }
}
