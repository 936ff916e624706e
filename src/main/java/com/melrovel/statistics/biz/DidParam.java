/*
 * Provides a device id that stays stable across launches. getValidParam first returns the value
 * cached in the instance, then the one stored in ApmClient shared preferences, and only when both
 * are empty generates a new one and saves it. Generation hashes the Settings.Secure ANDROID_ID, or
 * a random UUID when that is empty, with MD5 and keeps 16 hex characters.
 */
package com.melrovel.statistics.biz;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/*
 * 描    述：承载 App 周期内的唯一标志物 DID（设备 ID）
 */
public class DidParam implements IBiParam {
    private Application application;
    private String did;

    public DidParam(Application application, boolean isDebug) {
        this.application = application;
    }

    private String doMd5To16(String str) {
        String md5 = getMD5String(str);
        // The 32-character hex digest is cut to its middle 16 characters, indexes 8 through 23.
        return md5.substring(8, 24);

    }

    private String generateDid() {
        String imei = getImei();
        if (TextUtils.isEmpty(imei)) {
            imei = getFakeImei();
        }

        return doMd5To16(imei);
    }

    private String getFakeImei() {
        return UUID.randomUUID().toString();
    }

    private String getImei() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getMD5String(String str) {
        String reStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] bytes = md5.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                // Bytes are signed in Java, so a negative value such as -1 is shifted by 256 to
                // 255 and printed as ff; values below 16 get a leading zero so every byte gives
                // exactly two hex digits.
                int j = bytes[i];
                if (j < 0) {
                    int k = j + 256;
                    if (k < 16) {
                        buffer.append("0");
                    }
                    buffer.append(Integer.toHexString(k));
                } else {
                    if (j < 16) {
                        buffer.append("0");
                    }
                    buffer.append(Integer.toHexString(j));
                }
            }
            reStr = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }

    private String readDid() {
        return ApmClient.getSharedPreferences().getDid(application);
    }

    private void saveDid(String did) {
        ApmClient.getSharedPreferences().setDid(application, did);
    }

    @Override
    public String getValidParam() {
        if (!TextUtils.isEmpty(did)) {
            return did;
        }

        did = readDid();
        if (!TextUtils.isEmpty(did)) {
            return did;
        }

        // The new id is saved at once so the next launch reads it instead of generating another.
        did = generateDid();
        saveDid(did);

        return did;
    }
}
