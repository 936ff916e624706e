/*
 * Holds one live room's state as parsed from JSON through the Gson field names, and turns the
 * server's remaining-time string into a countdown that keeps running on the device. initTime must
 * run after the fields are filled: it stores the parsed time and a monotonic timestamp.
 * obtainRemainTime then subtracts the time passed since that timestamp and never returns a
 * negative value.
 */
package com.melrovel.fu.business.vlive.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melrovel.fu.model.RouterUrlBaseBean;
import com.melrovel.fu.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description : 直播状态基类bean.
 **/
@Deprecated
public class LiveStateBaseBean extends RouterUrlBaseBean {
    @SerializedName("liveState")
    public String liveState;
    @SerializedName("liveStateText")
    public String liveStateText;
    @SerializedName("remainingTime")
    public String remainingTime;
    @SerializedName("liveImgUrl")
    public String liveImgUrl;
    @SerializedName("onlineFriendsNums")
    public String onlineFriendsNums;
    @SerializedName("onlineFriendsHeadImgList")
    public List<String> onlineFriendsHeadImgList;
    @SerializedName("onlineNums")
    public String onlineNums;
    @SerializedName("roomID")
    public String roomID;
    @SerializedName("liveTitle")
    public String liveTitle;
    /**
     * Parsed from remainingTime and treated as milliseconds, since it is compared with
     * SystemClock.elapsedRealtime; 0 when the string is empty or not numeric.
     */
    private long leftTime;
    private long obtainDataLocalTime;

    /**
     * Codes compared with liveState; the views below use the same values, some as literals such as
     * "2" and "5".
     */
    public static final String STATUS_PREVIEW = "1";

    public static final String STATUS_LIVING = "2";

    public static final String STATUS_UNSTART = "3";

    public static final String STATUS_END = "4";

    public static final String STATUS_BREAK_CONTRACT = "5";

    public void initTime() {
        try {
            if (!TextUtils.isEmpty(remainingTime) && StringUtil.isNumeric(remainingTime)) {
                leftTime = Long.parseLong(remainingTime);
            } else {
                leftTime = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // elapsedRealtime is monotonic, so a change to the wall clock does not shift the
        // countdown.
        obtainDataLocalTime = SystemClock.elapsedRealtime();
    }

    public long obtainRemainTime() {
        long remain = 0;
        // Example: leftTime 60000 and 15000 ms since initTime gives 45000. Without an initTime
        // call leftTime is 0, so the result is 0.
        if (leftTime > 0) {
            long currentLocalTime = SystemClock.elapsedRealtime();

            // 减去拿到数据之后本地已经过去的时间
            remain = leftTime - (currentLocalTime - obtainDataLocalTime);
        }
        if (remain >= 0) {
            return remain;
        } else {
            return 0;
        }
    }
}
