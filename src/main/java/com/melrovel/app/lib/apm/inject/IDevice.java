/*
 * Abstracts device facts: OS version, emulator check, an identifier, an info string and the
 * WebView user agent.
 */
package com.melrovel.app.lib.apm.inject;

import android.content.Context;

public interface IDevice {
    String getOsVersion();

    boolean isEmulator();

    /**
     * 获取唯一标识符
     */
    String getDeviceId();

    /**
     * 获取设备信息
     */
    String getDeviceInfo(Context context);

    String getWebViewUserAgent(Context context);
}
