/*
 * Loads one page of messages for a MessageListView. It drives the view's loading and error views
 * around a NetApi request and hands the parsed page back to the view. The request is tagged with
 * the owning activity's tag.
 */
package com.melrovel.fu.service.presenters;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.activity.view.MessageListView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.message.MessageListModel;
import com.melrovel.base.net.GsonCallback;

public class MessageListPresenter implements IMessageListPresenter {

    private MessageListView mView;
    private BYBaseActivity byBaseActivity;

    public MessageListPresenter(MessageListView mView) {
        this.mView = mView;
        // The view must also be a BYBaseActivity. Any other MessageListView fails this cast when
        // the presenter is constructed.
        byBaseActivity = (BYBaseActivity)mView;
    }

    @Override
    public void getMessages(final boolean isRefresh, String pageIndex, String pageSize) {
        // The loading view is shown before the request, and both the success and failure paths
        // hide it again.
        mView.showLoadingView();
        NetApi.getMessages(pageIndex, pageSize,
                new GsonCallback<MessageListModel>(MessageListModel.class) {
                    @Override
                    public void onSuccess(MessageListModel result) {

                        //广播通知隐藏消息小红点
                        Intent intent = new Intent();
                        // The broadcast is sent on every success, including a null result, and
                        // before the view is updated.
                        intent.setAction("key_dot_try_hide");
                        LocalBroadcastManager broadcastManager= LocalBroadcastManager.getInstance(BYApplication.getInstance());
                        broadcastManager.sendBroadcast(intent);

                        mView.hideLoadingView();
                        // A null parsed model is treated like a network failure: the error view is
                        // shown and onMessagesLoaded is not called.
                        if (result != null) {
                            mView.hideNetErrorView();
                            // isRefresh is passed through unchanged from the caller, captured as a
                            // final parameter for this callback.
                            mView.onMessagesLoaded(isRefresh, result);
                        } else {
                            mView.showNetErrorView();
                        }
                    }

                    @Override
                    public void onFail(BYError byError) {
                        mView.hideLoadingView();
                        mView.showNetErrorView();
                        // The error's message is shown as a toast in addition to the error view.
                        mView.showToast(byError.getMessage());
                    }
                }, byBaseActivity.getTag());
    }
}
