/*
 * Receives a message list result, with bIsSuccess telling whether the load succeeded.
 */
package com.melrovel.fu.activity.iview;

import com.melrovel.base.activity.IBaseView;
import com.melrovel.fu.model.message.MessageListModel;

public interface IMessageListView extends IBaseView {

    void showMessageList(boolean bIsSuccess, MessageListModel messageListModel);
}
