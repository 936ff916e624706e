/*
 * Keeps only the most recent SMS verification record in a process-wide singleton, so a later step
 * can look it up by phone and code within 30 seconds of its creation.
 */
package com.melrovel.fu.utils;

import android.os.SystemClock;
import android.text.TextUtils;

/**
 * 管理短信验证码
 */
public class SmsCodeManager {

    private static SmsCodeManager instance;

    private SmsRecord lastRecord;

    private SmsCodeManager() {

    }

    public static SmsCodeManager getInstance() {
        if (instance == null) {
            synchronized (SmsCodeManager.class) {
                if (instance == null) {
                    instance = new SmsCodeManager();
                }
            }
        }
        return instance;
    }


    public SmsRecord createRecord(String phone, String code, String token) {
        // The old record is dropped first, so invalid input also clears it; any empty field
        // returns null.
        lastRecord = null;
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(token)) {
            return null;
        }
        lastRecord = new SmsRecord();
        lastRecord.phone = phone;
        lastRecord.code = code;
        lastRecord.token = token;
        // elapsedRealtime counts from boot, including sleep, and is unaffected by wall-clock
        // changes.
        lastRecord.createdAt = SystemClock.elapsedRealtime();
        return lastRecord;
    }

    public void clearRecord() {
        lastRecord = null;
    }

    public SmsRecord findRecord(String phone, String code) {
        if (lastRecord == null) {
            return null;
        }
        long timeout = SystemClock.elapsedRealtime() - lastRecord.createdAt;
        // A record is valid for up to 30000 ms inclusive. For example, a record created at 100000
        // and looked up at 131000 gives 31000 and returns null. It stays stored after expiry until
        // it is replaced or cleared.
        if (timeout > 30 * 1000) {
            return null;
        }
        if (lastRecord.phone == null || !lastRecord.phone.equals(phone)) {
            return null;
        }
        if (lastRecord.code == null || !lastRecord.code.equals(code)) {
            return null;
        }
        return lastRecord;
    }


    public static class SmsRecord {
        public String phone;
        public String code;
        public String token;
        public long createdAt;
    }


}
