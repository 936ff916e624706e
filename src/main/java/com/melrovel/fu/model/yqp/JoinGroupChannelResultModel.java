/*
 * Gson-mapped channel page with a title, close flag, menu panel, two product zones, a privilege
 * zone and an item card zone, reusing nested types from YqpChannelResultModel and
 * WholeGroupChannelHeadModel. PrivilegeZone turns countDownTime seconds into a live millisecond
 * countdown. The elapsedRealtime at construction is fixed, the seconds are parsed once on the
 * first getRemainderTime call, and each call subtracts the time passed since construction.
 */
package com.melrovel.fu.model.yqp;

import android.os.SystemClock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JoinGroupChannelResultModel implements Serializable {
    @SerializedName("titleStr")
    public String title;
    @SerializedName("isClose")
    public String isClose;
    @SerializedName("productTplType")
    public String productTplType;
    public String userIdentity;//用户身份：（1-新用户 2-老用户&nbsp;3-游客）
    @SerializedName("menuPanel")
    public YqpChannelResultModel.MenuPanel menuPanel;
    @SerializedName("todayZone")
    public ZoneInfo todayZone;
    @SerializedName("newGuyZone")
    public ZoneInfo newGuyZone;
    @SerializedName("privilegeZone")
    public PrivilegeZone privilegeZone;
    
    /**
     * The countdown on this zone only works after initTime has been called on it.
     */
    public WholeGroupChannelHeadModel.ItemCardZoneBean itemCardZone;


    /**
     * 精选拼团区
     */
    public static class ZoneInfo{
        public String show;//是否显示当前区块 1-显示，0-不显示 (必要字段，如果为空或0不显示)
        public String title;
        public String subtitle;
        public String moreRouterUrl;

        public List<YqpChannelResultModel.ZoneListInfo> list;

    }

    /**
     * 大牌立减区
     */
    public static class PrivilegeZone{
        public String privilegeId;//会有多张大牌立减特权 先取第一张
        public String unusedPrivilegeStr;//可使用数值
        public String countDownTime;//单位-秒

        /**
         * Long.MIN_VALUE marks the seconds as not yet parsed; once set, this field holds seconds.
         * Because it is transient, both Gson and Java serialization skip it.
         */
        @Expose(deserialize = false, serialize = false)
        public transient long countDownTimeLong = Long.MIN_VALUE;
        /**
         * Set once when the object is constructed, which during a Gson parse is the moment the
         * response is read.
         */
        @Expose(deserialize = false, serialize = false)
        public final transient long receivedClientTime = SystemClock.elapsedRealtime();//接收到的网络时间

        /**
         * Returns countDownTime in seconds, or 0 when it is null or not a number; nothing is
         * cached.
         */
        public long getCountDownTime() {
            long time = 0;
            try {
                time = Long.valueOf(countDownTime);
            }catch (Exception e){
            }
            return time;
        }

        /**
         * 获取capture剩余剩余时间，单位毫秒，为0表示fetch失败或大于排除误差范围或已经过期
         *
         * @return
         */
        public long getRemainderTime() {
            // Parsed only once. A failed parse caches 0, so later calls are not retried. Example:
            // "5" read 2000 ms after construction gives 5000 - 2000 = 3000.
            if(countDownTimeLong == Long.MIN_VALUE){
                try {
                    countDownTimeLong = Long.valueOf(countDownTime);
                }catch (Exception e){
                    e.printStackTrace();
                    countDownTimeLong = 0;
                }
            }
            // Not clamped: "5" read 7000 ms after construction gives -2000.
            return countDownTimeLong * 1000 - (SystemClock.elapsedRealtime() - receivedClientTime);
        }
    }
}
