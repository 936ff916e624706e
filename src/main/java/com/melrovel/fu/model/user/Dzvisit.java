/*
 * Supplies a device visit token, cached in a static field and in shared preferences, and creates,
 * encodes and saves a new one when neither place has it. refreshWriteTime rebuilds the token with
 * the current write time and stores it in both places.
 */
package com.melrovel.fu.model.user;

import android.text.TextUtils;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYVisitInfo;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.utils.SharedPrefInfo;

import java.util.Date;

// 设备访问标识，先取内存缓存，再取本地存储，都没有时新建并保存
public class Dzvisit {

    private static String dzvisit;

    public static String getDzvisit() {
        if (!TextUtils.isEmpty(dzvisit)) {
            return dzvisit;
        }

        dzvisit = SharedPrefInfo.getInstance(BYApplication.getInstance()).getDzvisit();

        if (!TextUtils.isEmpty(dzvisit)) {
            return dzvisit;
        }

        try {
            // If creating or saving fails, the token becomes empty, so the next call starts the
            // lookup again and retries creation.
            dzvisit = BYStringHelper.encode(BYVisitInfo.create().toJSONString());
            SharedPrefInfo.getInstance(BYApplication.getInstance()).setDzvisit(dzvisit);
        } catch (Exception e) {
            e.printStackTrace();
            dzvisit = "";
        }

        return dzvisit;
    }

    public static void refreshWriteTime() {
        // Skips the refresh when no token could be obtained; getDzvisit here may itself create and
        // save one first.
        if (TextUtils.isEmpty(getDzvisit())) {
            return;
        }
        BYVisitInfo info = new BYVisitInfo(getDzvisit());
        info.setWriteTime(new Date());
        try {
            dzvisit = BYStringHelper.encode(info.toJSONString());
            SharedPrefInfo.getInstance(BYApplication.getInstance()).setDzvisit(dzvisit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
