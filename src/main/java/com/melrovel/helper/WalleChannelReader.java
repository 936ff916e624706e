/*
 * Finds the distribution channel with the channel reader library, which reads it from the
 * installed APK file at the app's sourceDir. The first answer is cached in a static field. If
 * there is no APK path, no channel info is found, or the channel is empty, getChannel stores and
 * returns "official" instead, so the file is read once per process in every case.
 */
package com.melrovel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

/**
 * 封装walle读取渠道号方法
 */

public final class WalleChannelReader {

    /**
     * Once set, it is returned by getChannel without reading the APK again for the rest of the
     * process.
     */
    private static String channel;

    @Nullable
    private static String resolveChannel(@NonNull Context context, @NonNull String defaultChannel) {
        ChannelInfo info = readChannelInfo(context);
        if (info == null) {
            return defaultChannel;
        } else {
            return info.getChannel();
        }
    }

    /**
     * 优先走Walle获取渠道，如果获取不到则使用默认渠道
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        String gradleChannel = getRawChannel(context);
        if (!TextUtils.isEmpty(gradleChannel)) {
            channel = gradleChannel;
        } else {
            channel = "official";
        }
        return channel;
    }


    @Nullable
    private static String getRawChannel(@NonNull Context context) {
        // A null default makes missing channel info come back as null, which getChannel then
        // replaces with "official".
        return resolveChannel(context, null);
    }


    @Nullable
    private static ChannelInfo readChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        return ChannelReader.get(new File(apkPath));
    }

    @Nullable
    private static String getApkPath(@NonNull Context context) {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }

            return appInfo.sourceDir;
        } catch (Throwable t) {
            return null;
        }
    }
}
