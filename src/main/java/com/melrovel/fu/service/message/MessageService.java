package com.melrovel.fu.service.message;

/**
 * Loads the message list for a MessageListView.
 */
public interface MessageService {

    /**
     * @param isRefresh true when the result replaces the current list, false when it is appended
     */
    void loadMessageList(boolean isRefresh, String pageNum, String pageSize);
}
