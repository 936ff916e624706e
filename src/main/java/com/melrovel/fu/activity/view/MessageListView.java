package com.melrovel.fu.activity.view;

import com.melrovel.fu.activity.iview.IBaseView;
import com.melrovel.fu.domain.message.MessageListModel;

/**
 * 消息列表页面，MessageService加载完消息后回调
 */
public interface MessageListView extends IBaseView {

    /**
     * @param isRefresh true时用结果替换当前列表，否则追加
     */
    void onMessagesLoaded(boolean isRefresh, MessageListModel messageListModel);
}
