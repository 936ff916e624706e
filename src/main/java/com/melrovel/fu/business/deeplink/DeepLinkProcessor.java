package com.melrovel.fu.business.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.utils.SharedPrefConfig;

/**
 * 外部链接唤起处理：识别唤起App的链接，记下其中的页面路由，等首页弹窗链处理
 */
public class DeepLinkProcessor {

    /**
     * The app's own link scheme; melrovel://host/path?... names an in-app route.
     */
    private static final String SCHEME = "melrovel";

    private static final DeepLinkProcessor instance = new DeepLinkProcessor();

    private boolean prepared;
    private boolean initialized;

    public static DeepLinkProcessor getInstance() {
        return instance;
    }

    /**
     * Runs before consent: only notes that link handling may start.
     */
    public void initUmeng() {
        prepared = true;
    }

    /**
     * Link handling starts once the user has agreed to the privacy policy.
     */
    public void initUmengIfAgreed() {
        if (prepared && SharedPrefConfig.getInstance(BYApplication.getAppContext()).isPrivacyAgreed()) {
            initialized = true;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * True when the intent carries an in-app link; its route is kept for SceneManager.
     */
    public boolean isDeepLink(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        if (data == null || !SCHEME.equals(data.getScheme()) || TextUtils.isEmpty(data.getPath())) {
            return false;
        }
        SceneManager.getInstance().setPendingRouterUrl(data.toString());
        return true;
    }
}
