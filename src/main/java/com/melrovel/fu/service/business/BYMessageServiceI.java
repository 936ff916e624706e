/*
 * Message-center contract whose list calls report through the listener type nested in
 * BYMessageServiceImpl, so this interface depends on that implementation class.
 */
package com.melrovel.fu.service.business;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYMessage;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYMessageServiceImpl;

/**
 * 消息中心
 */
public interface BYMessageServiceI {

    void loadMessageList(BYBaseActivity activity,
                          BYMessageServiceImpl.OnMessageListLoadListener listener);

    void refreshMessageList(BYBaseActivity activity,
                             BYMessageServiceImpl.OnMessageListLoadListener listener);

    /**
     * Takes no page or cursor argument, so the caller does not supply where the next page starts.
     */
    void loadMore(BYBaseActivity activity,
                   BYMessageServiceImpl.OnMessageListLoadListener listener);

    void setMessageRead(BYBaseActivity activity,
                         BYMessage message,
                         BYBaseService.OnServiceRespListener<Void> listener);

    /**
     * Marks every message read without a message argument, unlike setMessageRead, which targets
     * one BYMessage.
     */
    void setAllMessageRead(BYBaseActivity activity,
                            BYBaseService.OnServiceRespListener<Void> listener);

}
