/*
 * Entry object returned by AndPermission that hands one Source to the notification,
 * runtime-permission and install-request helpers, each created fresh per call.
 */
package com.melrovel.permission;

import android.os.Build;

import com.melrovel.permission.install.InstallRequest;
import com.melrovel.permission.install.NRequestFactory;
import com.melrovel.permission.install.ORequestFactory;
import com.melrovel.permission.notify.Notify;
import com.melrovel.permission.notify.option.NotifyOption;
import com.melrovel.permission.option.Option;
import com.melrovel.permission.overlay.LRequestFactory;
import com.melrovel.permission.overlay.MRequestFactory;
import com.melrovel.permission.runtime.option.RuntimeOption;
import com.melrovel.permission.source.Source;

public class Boot implements Option {

    /**
     * 兼容性处理
     */
    public interface InstallRequestFactory {
        InstallRequest create(Source source);
    }

    /**
     * Picked once at class load and shared by every Boot, so installRequest never re-checks the
     * SDK level.
     */
    private static InstallRequestFactory installRequestFactory;

    static {
        // *** For InstallRequest.
        if (Build.VERSION.SDK_INT >= 26) {
            // >= Android 8.0
            installRequestFactory = new ORequestFactory();
        } else {
            // < Android 8.0
            installRequestFactory = new NRequestFactory();
        }

        // *** For OverlayRequest.
        if (Build.VERSION.SDK_INT >= 23) {
            // >= Android 6.0
            new MRequestFactory();
        } else {
            // < Android 6.0
            new LRequestFactory();
        }
    }

    //消息、权限申请上下文
    private Source source;

    /**
     * The source is kept as given and passed to every option this object creates.
     */
    public Boot(Source sources) {
        this.source = sources;
    }

    @Override
    public NotifyOption notifyOption() {
        //获取消息开启状态判断器
        return new Notify(source);
    }

    @Override
    public RuntimeOption runtimeOption() {
        //获取对权限的判断器
        return new com.melrovel.permission.runtime.Runtime(source);
    }

    /**
     * Each call builds a new request from the shared factory for this source.
     */
    @Override
    public InstallRequest installRequest() {
        return installRequestFactory.create(source);//动态申请程序安装权限是从安卓8.0开始，
        // InstallRequestFactory有两套实现，兼容性处理
    }
}
