/*
 * Declares comment submission; on success the listener receives a String rather than a model
 * object.
 */
package com.melrovel.fu.engine;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 评论相关的网络请求接口
 */
public interface BYCommentEngineI {

    int submitComment(BYBaseActivity activity, String content,
                      BYBaseEngine.OnEngineRespListener<String> listener);

}
