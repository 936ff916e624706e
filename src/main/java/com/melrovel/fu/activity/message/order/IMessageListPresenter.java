/*
 * Contract for loading one page of messages, optionally replacing the shown list.
 */
package com.melrovel.fu.activity.message.order;

public interface IMessageListPresenter {
    void loadMessages(boolean refresh, String pageNum, String pageSize);
}
