/*
 * Declares the message requests a screen can make: fetching one page of messages of a type,
 * marking messages of one type read by id, and marking all messages read for a user; each result
 * or error comes back through an OnEngineRespListener.
 */
package com.melrovel.fu.engine;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYMessage;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.List;

/**
 * 消息相关的请求借口
 */
public interface BYMessageEngineI {
    void requestMessageList(BYBaseActivity ct, int messageType, int pageIndex, int pageSize,
                            BYBaseEngine.OnEngineRespListener<List<BYMessage>> mListener);

    void requestSetMessageReadById(BYBaseActivity ct, int messageType, String messageId,
                                   BYBaseEngine.OnEngineRespListener<Void> mListener);

    void requestSetAllMessageRead(BYBaseActivity ct, String userName, String msgTypeAddIdStr,
                                  BYBaseEngine.OnEngineRespListener<Void> mListener);
}
