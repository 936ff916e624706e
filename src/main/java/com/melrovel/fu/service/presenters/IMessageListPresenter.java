/*
 * Declares the single paging call that a message list presenter must offer.
 */
package com.melrovel.fu.service.presenters;

public interface IMessageListPresenter {

    void getMessages(boolean isRefresh, String pageIndex, String pageSize);
}
