package com.melrovel.fu.utils;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYNetworkHelper;

/**
 * 记录应用切到后台时的联网状态；回到前台时若从无网变为有网（如用户在系统设置中打开了联网权限），
 * 通知首页刷新
 */
public class NetPermissionsManager {

    /** 首页收到后在网络错误页显示时重新加载 */
    public static class HomeAllRefreshOnNetConnectedEvent {
    }

    private static final NetPermissionsManager INSTANCE = new NetPermissionsManager();

    private boolean connected = true;

    private NetPermissionsManager() {
    }

    public static NetPermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * 记下当前是否联网
     */
    public void updateConnectedState() {
        connected = BYNetworkHelper.isNetworkAvailable(MelrovelApplication.getAppContext());
    }

    /**
     * 之前无网、现在有网时发出HomeAllRefreshOnNetConnectedEvent
     */
    public void refreshOnNetworkChange() {
        boolean nowConnected = BYNetworkHelper.isNetworkAvailable(MelrovelApplication.getAppContext());
        if (!connected && nowConnected) {
            EventBusUtil.post(new HomeAllRefreshOnNetConnectedEvent());
        }
        connected = nowConnected;
    }
}
