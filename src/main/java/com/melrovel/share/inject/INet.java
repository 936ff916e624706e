/*
 * Declares two command lookups for sharing, and each answers later through a Callback.
 */
package com.melrovel.share.inject;

import com.melrovel.share.model.CommandRegexBean;
import com.melrovel.share.model.CommandResultBean;

/**
 * 说明：网络请求接口
 *
 */
public interface INet {
    interface Callback<T> {
        void onSuccess(T data);

        /**
         * Carries no error detail, so callers learn only that the request failed.
         */
        void onFail();
    }

    /**
     * 获取分享文案口令正則表达式
     */
    void fetchCommandRegex(final Callback<CommandRegexBean> callback);

    /**
     * 获取分享文案口令信息
     */
    void fetchCommandResult(final String text, final Callback<CommandResultBean> callback);
}
