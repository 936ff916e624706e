/*
 * Sends a text through BYCommentEngineI's submitComment and passes the server's string reply back
 * to the caller.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.engine.BYCommentEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYCommentEngineImpl;
import com.melrovel.statistics.BYBaseService;

public class BYCommentServiceImpl extends BYBaseService{
    private BYCommentEngineI commentEngine;

    public void loadComments(BYBaseActivity activity, String content, final OnServiceRespListener<String> callback) {
        // The engine is created on first use and reused by later calls.
        if (commentEngine == null) {
            commentEngine = new BYCommentEngineImpl();
        }

        commentEngine.submitComment(activity, content, new BYBaseEngine.OnEngineRespListener<String>() {
            @Override
            public void onSuccess(String data) {
                // callback must not be null, because both paths call it without a check.
                callback.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                callback.onFail(error);
            }
        });
    }
}
