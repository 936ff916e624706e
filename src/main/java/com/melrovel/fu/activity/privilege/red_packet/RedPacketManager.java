/*
 * A lazily created singleton that wraps the red packet network calls. requestValidInfo forwards
 * the open request unchanged. showShareDialog first fetches the share info, then shows the share
 * list with a top section. If the user cancels and the response carries a non-empty cancel toast,
 * it shows that toast and reports the packet as closed. The instance holds no other state.
 */
package com.melrovel.fu.activity.privilege.red_packet;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PrivilegeRedPacketShareBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.BYMyToast;

public class RedPacketManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RedPacketManager instance;

    public static RedPacketManager getInstance() {
        if (instance == null) {
            synchronized (RedPacketManager.class) {
                if (instance == null) {
                    instance = new RedPacketManager();
                }
            }
        }
        return instance;
    }

    public void requestValidInfo(Callback callback, String sendId, String source, String tag) {
        NetApi.openRedPacket(callback, sendId, source, tag);
    }

    /**
     * The hook and tag are passed through unchanged. A null response or a failed request shows
     * nothing, and onFail has an empty body.
     */
    public void showShareDialog(Activity activity, String redPacketId, String redPacketType, ShareDataLoaderV2.LoadDataHooker hooker, String tag) {
        NetApi.requestRedPacketShareInfo(new GsonCallback2<PrivilegeRedPacketShareBean>(PrivilegeRedPacketShareBean.class) {
            @Override
            public void onSuccess(PrivilegeRedPacketShareBean shareResult) throws Exception {
                if (shareResult == null) {
                    return;
                }
                ShareUtils.getInstance().showShareListDialogWithTop(activity, shareResult.shareInfoList, shareResult, hooker, () -> {
                    // 取消分享
                    if (!TextUtils.isEmpty(shareResult.cancelToast)) {
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), shareResult.cancelToast).show();
                        requestRedPacketCancel(redPacketId, tag);
                    }
                },false);
            }

            @Override
            public void onFail(BYError byError) throws Exception {

            }
        }, redPacketId, redPacketType, tag);
    }

    private void requestRedPacketCancel(String redPacketId, String tag) {
        NetApi.reportRedPacketClosed(redPacketId, tag);
    }

}
