package com.melrovel.play.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.play.api.ApiUrls;
import com.melrovel.share.ShareResultListener;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.ui.BYMyToast;

import java.util.List;

/**
 * Shares the live quiz: asks the server for the share content of the given type (1 passed, 2
 * out or missed, 3 new best record) for the user, then opens the share dialog. The listener hears
 * the share result.
 */
public class ShareUtils {

    private static final ShareUtils INSTANCE = new ShareUtils();

    public static ShareUtils getInstance() {
        return INSTANCE;
    }

    public static class ShareInfoResp {
        public List<ShareSourceBean> shareInfoList;
    }

    public void share(final Activity activity, String userId, int shareType, final ShareResultListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("uid", userId == null ? "" : userId);
        params.put("shareType", String.valueOf(shareType));
        Net.postWithTag(ApiUrls.shareInfoUrl, params, new GsonCallback2<ShareInfoResp>(ShareInfoResp.class) {
            @Override
            public void onSuccess(ShareInfoResp resp) {
                if (activity.isFinishing()) {
                    return;
                }
                com.melrovel.share.ShareUtils.getInstance().showShareListWithResult(activity,
                        resp == null ? null : resp.shareInfoList, listener, true);
            }

            @Override
            public void onFail(BYError error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }
        }, activity.getClass().getSimpleName());
    }
}
