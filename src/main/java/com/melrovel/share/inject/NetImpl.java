/*
 * Implements INet with two POST requests. GsonCallback parses each JSON response into the bean
 * class it is given, and the result or a bare failure is forwarded to the caller's Callback. Both
 * requests share one tag, the simple name of this class.
 */
package com.melrovel.share.inject;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.share.model.CommandRegexBean;
import com.melrovel.share.model.CommandResultBean;

/**
 * 说明：网络请求接口实现类
 *
 */
public class NetImpl implements INet {
    @Override
    public void fetchCommandRegex(final Callback<CommandRegexBean> callback) {
        // Cancels every request with this tag first, so starting either fetch aborts any
        // still-pending fetchCommandRegex or fetchCommandResult call.
        Net.cancelRequests(NetImpl.class.getSimpleName());
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.shareRegexUrl, params,
                new GsonCallback<CommandRegexBean>(CommandRegexBean.class) {
                    @Override
                    public void onSuccess(CommandRegexBean response) throws Exception {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // BYError is dropped, so the callback learns only that the call failed.
                        callback.onFail();
                    }
                }, NetImpl.class.getSimpleName());
    }

    @Override
    public void fetchCommandResult(final String text, final Callback<CommandResultBean> callback) {
        Net.cancelRequests(NetImpl.class.getSimpleName());
        TextSignParams params = new TextSignParams();
        // The text to decode is sent under the "command" key, on the same shared tag as the regex
        // fetch.
        params.put("command", text);
        Net.postWithTag(API.shareDecodeUrl, params,
                new GsonCallback<CommandResultBean>(CommandResultBean.class) {
                    @Override
                    public void onSuccess(CommandResultBean response) throws Exception {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        callback.onFail();
                    }
                }, NetImpl.class.getSimpleName());
    }
}
