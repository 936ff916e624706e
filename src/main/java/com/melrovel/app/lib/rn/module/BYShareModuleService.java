/*
 * Defines the ARouter provider contract that BYShareModule calls to show native sharing for a
 * titled menu, a friend profile, a profile moment, a home moment and goods. Each method reports
 * back through Callback with either the chosen share type or an error code and message.
 */
package com.melrovel.app.lib.rn.module;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrovel.domain.ShareSourceBean;

import java.util.List;

public interface BYShareModuleService extends IProvider {

    interface Callback {
        void onShareType(int type);
        void onShareError(int errorCode, String errorMsg);
    }

    /**
     * Accepts any ShareSourceBean subtype list, so BYShareModule can pass its
     * ShareSourceSyntheticImgBean lists directly.
     */
    void shareWithTitle(Activity activity, String shareTitle, String shareLogo, int sourceType, List<? extends ShareSourceBean> shareInfoList, Callback callback);

    void shareProfile(Activity activity, String friendId, List<? extends ShareSourceBean> shareInfoList, Callback callback);

    /**
     * moment arrives as a JSON string, not as a parsed object.
     */
    void shareProfileMoment(Activity activity, String isFromPush, String profileType, String moment, List<? extends ShareSourceBean> shareInfoList, Callback callback);

    void shareHomeMoment(Activity activity, String moment, List<? extends ShareSourceBean> shareInfoList, Callback callback);
    void shareGoods(Activity activity, String friendId, String goods, Callback callback);
}
