/*
 * Opens a customer chat page from an activity. Both methods stop with a network error toast when
 * offline. Otherwise they record the chat entry and order through SetChatFromRequestManager and
 * then open the URL. The deprecated method starts a dedicated web activity directly, while the
 * current one goes through the app router.
 */
package com.melrovel.fu.utils;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.message.SetChatFromRequestManager;
import com.melrovel.fu.publiclib.web.Live800H5WebActivity;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

public class Live800IMHelper {
    /**
     * @param activity current
     * @param url live800
     * @param orderId 订单编号
     * @param chatFrom 聊天入口
     */
    @Deprecated
    public static void startLiveChatLegacy(final BYBaseActivity activity, final String url, int chatFrom, String orderId) {
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            BYMyToast.makeToastFromResource(activity,R.string.net_error_check_msg).show();
            return;
        }
        SetChatFromRequestManager.markChatRead(chatFrom, orderId);

        Live800H5WebActivity.start(activity, url);
    }

    /**
     * @param activity current
     * @param url      live800
     * @param orderId  订单编号
     * @param chatFrom 聊天入口
     */
    public static void startLiveChat(final BYBaseActivity activity, final String url, String type, int chatFrom, String orderId) {
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            BYMyToast.makeToastFromResource(activity, R.string.net_error_check_msg).show();
            return;
        }
        // Runs after the network check, so nothing is recorded while offline.
        SetChatFromRequestManager.markChatRead(chatFrom, orderId);

        Utils.getRouterUtils().openUrl(activity, url);
    }


}
