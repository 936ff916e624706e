/*
 * Fetches one page of order messages from the network and passes the outcome to an
 * IMessageListView. Loading is shown before the request and hidden on every outcome, and then
 * either the list or the error view is shown. The refresh flag goes unchanged to the view, which
 * uses it to choose between replacing and appending.
 */
package com.melrovel.fu.activity.message.order;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.activity.iview.IMessageListView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.message.MessageListModel;

public class MessageListPresenter implements IMessageListPresenter {

    private BYBaseActivity activity;
    private IMessageListView view;

    public MessageListPresenter(IMessageListView view) {
        this.view = view;
        // The view must also be a BYBaseActivity, or this cast throws; its tag is attached to the
        // request.
        this.activity = (BYBaseActivity)view;
    }

    @Override
    public void loadMessages(final boolean refresh, String pageNum, String pageSize) {
        view.showLoading3();

        NetApi.getOrderMessageList(pageNum, pageSize,
                new GsonCallback<MessageListModel>(MessageListModel.class) {
                    @Override
                    public void onSuccess(MessageListModel result) {
                        view.hideLoading();
                        if (result != null) {
                            view.hideNetErrorView();
                            view.showMessageList(refresh, result);
                        } else {
                            view.showNetErrorView();
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        view.hideLoading();
                        view.showNetErrorView();
                        view.showMessage(error.getMessage());
                    }
                }, activity.getTag());
    }
}
