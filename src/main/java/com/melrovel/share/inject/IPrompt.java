/*
 * Declares the upgrade prompt, and its Callback signals that the user has closed it.
 */
package com.melrovel.share.inject;

import android.content.Context;

/**
 * 说明：弹窗接口
 *
 */
public interface IPrompt {

    interface Callback {

        void onConfirmed();

    }

    void showUpgradePrompt(Context context, final Callback callback);
}
