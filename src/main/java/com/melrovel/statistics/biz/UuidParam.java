/*
 * Builds and caches the device-wide id returned as a common statistics parameter. getUUID checks
 * the in-memory field, then the value persisted through ApmClient's shared preferences, and only
 * then generates a new id from the device id (or a random UUID) and persists it. invalidUuid
 * empties both the field and the persisted value, so the next getValidParam call does not reuse
 * the old in-memory id.
 */
package com.melrovel.statistics.biz;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * title: 全局唯一id（uuid），作为 deviceKey 通用参数
 * <p>
 * 9
 * 当前时间 具体格式：年月日时分秒 ==>  如： 180301122345
 */
public class UuidParam implements IBiParam {

    private Application context;

    private String uuid;

    // 平台号
    private static final String PLATFORM = "9";
    // 项目号
    private static final String UNDEFINED = "0000000";

    // MD5加码。生成32位md5码
    private static String md5Hex(String src) {
        // Each digest byte becomes two uppercase hex digits, high nibble first; masking after the
        // unsigned shift drops the sign-extended bits, so a byte 0xAB gives "AB" and a 16-byte MD5
        // digest gives 32 characters.
        char[] digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.reset();
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = digit[byte0 >>> 4 & 0xf];
                str[k++] = digit[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // On failure getUUID keeps the padded, unhashed name.
            return null;
        }
    }

    public UuidParam(Application context) {
        this.context = context;
    }


    @SuppressLint("SimpleDateFormat")
    private static String getCurrentTime() {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String hehe = dateFormat.format(now);
        // Dropping the century and all separators turns "2018-03-01 12:23:45" into the 12 digits
        // "180301122345".
        String nowTime = hehe.substring(2).replace("-", "").replace(":", "").replace(" ", "");
        return nowTime;
    }

    private String getUUID() {

        // 一旦生成就使用已生成的
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = ApmClient.getSharedPreferences().getUuid(context);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        String name = ApmClient.getDevice().getDeviceId();
        if (TextUtils.isEmpty(name)) {
            name = UUID.randomUUID().toString();
        }
        // Short names are right-padded with 'x' to 36 characters, e.g. a 15-character device id
        // gets 21 'x'; longer names are left as they are.
        int times = 36 - name.length();
        if (times > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < times; i++) {
                builder.append("x");
            }
            name = name + builder.toString();
        }
        String md5 = md5Hex(name);
        if (!TextUtils.isEmpty(md5)) {
            if (md5.length() == 32) {
                // Keeps the middle 16 hex digits of the 32-digit digest, lowercased.
                name = md5.substring(8, 24).toLowerCase();
            } else {
                name = md5.toLowerCase();
            }
        }
        String currentTime = getCurrentTime();
        // Layout: platform digit, 12-digit time, 16 hex digits and the 7-digit project field, 36
        // characters in all when hashing succeeded.
        uuid = PLATFORM + currentTime + name + UNDEFINED;
        ApmClient.getSharedPreferences().saveUuid(context, uuid);
        return uuid;
    }

    @Override
    public String getValidParam() {
        return getUUID();
    }


    /**
     * 清除已缓存的 uuid，下次获取时重新生成。
     */
    public void invalidUuid() {
        uuid = "";
        ApmClient.getSharedPreferences().saveUuid(context, "");
    }


}
