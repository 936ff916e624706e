package com.melrovel.fu.service.message;

import com.melrovel.fu.activity.view.MessageListView;
import com.melrovel.fu.service.presenters.MessageListPresenter;

/**
 * MessageService over MessageListPresenter, which requests the messages and reports them to the
 * view. The view must also be a BYBaseActivity (see MessageListPresenter).
 */
public class MessageServiceImpl extends MessageListPresenter implements MessageService {

    public MessageServiceImpl(MessageListView view) {
        super(view);
    }

    @Override
    public void loadMessageList(boolean isRefresh, String pageNum, String pageSize) {
        getMessages(isRefresh, pageNum, pageSize);
    }
}
