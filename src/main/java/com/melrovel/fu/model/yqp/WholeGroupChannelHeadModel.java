/*
 * Gson-mapped header of the group channel: close flag, menu panels, rule route and an item card
 * zone. ItemCardZoneBean carries exchange-button and friend-avatar content plus a millisecond
 * countdown. The countdown is valid only after initTime has parsed itemCardTime and stamped
 * elapsedRealtime.
 */
package com.melrovel.fu.model.yqp;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class WholeGroupChannelHeadModel {
    public String isClose;
    public ArrayList<YqpChannelResultModel.MenuPanelInfo> menuPanelList;
    public ItemCardZoneBean itemCardZone;

    public String ruleRouterUrl;//跳转到拼团微页

    public static class ItemCardZoneBean {

        public String showExchangeBtn;//展示兑换按钮：（0-隐藏，1-展示）
        public String showFriendListDesc;//展示好友列表描述：（0-隐藏，1-展示）
        public String itemCardId;//道具卡id
        public String itemCardName;//商城道具卡name
        public String itemCardBg;//商城道具卡背景图
        public String itemCardText;//商城道具卡档期文字内容
        public String expRouterUrl;//跳转到兑换页面路由
        public String exchangeBtnText;//按钮文字内容
        public List<String> avatarList;//朋友头像
        public String friendListDesc;//文字内容

        public String itemCardTime;//剩余时间（道具卡信息 有效时间，道具卡过期时间-当前时间）

        /**
         * Parsed itemCardTime in milliseconds; it stays 0 until initTime parses it.
         */
        private long remainCardTime;
        private long obtainDataLocalTime;

        /**
         * 获取真实数据后，调用其method记录时间
         */
        public void initTime() {
            // On a null or bad itemCardTime the error is printed and remainCardTime keeps its
            // earlier value, which is 0 on first use.
            try {
                remainCardTime = Long.parseLong(itemCardTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            obtainDataLocalTime = SystemClock.elapsedRealtime();
        }

        /**
         * 获取capture剩余剩余时间，单位毫秒，为0表示fetch失败或大于排除误差范围或已经过期
         *
         * @return
         */
        public long obtainRemainTime() {
            // Example: "30000" checked 10000 ms after initTime gives 20000; results below zero are
            // clamped to 0.
            long remainTime = remainCardTime > 0 ? remainCardTime - (SystemClock.elapsedRealtime() - obtainDataLocalTime) : 0;
            return remainTime < 0 ? 0 : remainTime;
        }

    }
}
