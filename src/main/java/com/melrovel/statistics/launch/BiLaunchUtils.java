package com.melrovel.statistics.launch;

import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.StatisticsUploadService;
import com.melrovel.statistics.biz.AndroidIdParam;
import com.melrovel.statistics.biz.IpListParam;
import com.melrovel.statistics.biz.IsFirstParam;
import com.melrovel.statistics.biz.MacListParam;
import com.melrovel.statistics.biz.OaidParam;
import com.melrovel.statistics.biz.OdidParam;

/**
 * Launch-log helper, one shared instance handed out by BiUtils.getLaunchUtils().
 */
public enum BiLaunchUtils {
    INSTANCE;

    /**
     * 启动上报：安装/更新/再次打开标记，加密后的设备标识（oaid、odid、android id、mac列表）及ip列表。
     * 日志先存本地，联网时上传。
     */
    public void report() {
        String log = "lt=launch_log" +
                "&lv=1.0" +
                "&ct=" + System.currentTimeMillis() +
                "&isfirst=" + encodeOrEmpty(new IsFirstParam().getValidParam()) +
                "&oaid=" + encodeOrEmpty(new OaidParam().getValidParam()) +
                "&odid=" + encodeOrEmpty(new OdidParam().getValidParam()) +
                "&aid=" + encodeOrEmpty(new AndroidIdParam().getValidParam()) +
                "&macs=" + encodeOrEmpty(new MacListParam().getValidParam()) +
                "&ips=" + encodeOrEmpty(new IpListParam().getValidParam());
        StatisticsUploadService.startLaunchUpload(ApmClient.getApplication(), log);
    }

    private static String encodeOrEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : Uri.encode(str);
    }
}
