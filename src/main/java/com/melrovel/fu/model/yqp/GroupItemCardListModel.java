/*
 * Gson-mapped page of item cards, with paging values and rule and welfare routes kept as strings.
 * Each ItemCardBean runs a millisecond countdown: initTime parses itemCardTime and stamps
 * elapsedRealtime, and obtainRemainTime subtracts the time passed since that stamp. initTime must
 * run first; until then both timing fields are 0 and the remaining time is 0.
 */
package com.melrovel.fu.model.yqp;

import android.os.SystemClock;

import java.util.ArrayList;

public class GroupItemCardListModel {
    public String ruleRouteUrl;
    public ArrayList<ItemCardBean> itemCardList;
    public String pageIndex;
    public String pageCount;
    public String usedItemCardNumstr;
    public String leftUsedItemCardNumstr;
    public String rightUsedItemCardNumstr;
    public String welfareImage;//微页面地址
    public String welfareRouter;//路由

    public static class ItemCardBean {
        public String itemCardId;//道具卡id
        public String itemCardName;//道具卡标题
        public String itemCardText;//道具卡类型
        public String itemCardTime;//道具卡剩余时间
        public String bgImageUrl;//背景图
        public String itemCardType;//道具卡类型 1曝光卡，2穿透，3超级曝光
        public String itemCardStatus;// 道具卡状态（1-未使用 2-已冻结 3-已使用 4-已过期 5-可兑换 6-金币不足 7-抢光啦）
        public String expirationOrUsedTime;//已使用或 已过期时间
        public String grabDsc;//抢光了，替代曝光次数xxx文字(通用)
        public String exchangeType;// exchangeType（1-商品卡兑换 2-橙汁&团币兑换）
        public String needCoinNumstr;// exchangeType（1）橙汁&团币数量
        public String itemCardStatusStr;//道具卡状态文字描述
        public String costCoin;//道具卡消耗团币数量
        public String rewardScene;//1-金币达到上限，2-时间非活动时间，3-金币不足，4-个人橙汁&团币无法领取，5-抽奖答题满足
        public String routerUrl;

        /**
         * Milliseconds left, parsed from itemCardTime; stays 0 until a parse succeeds.
         */
        private long remainCardTime;
        private long obtainDataLocalTime;

        /**
         * 获取真实数据后，调用其method记录时间
         */
        public void initTime() {
            // A null or non-numeric itemCardTime throws here; the exception is printed and
            // remainCardTime keeps its previous value.
            try {
                remainCardTime = Long.parseLong(itemCardTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stamped even when the parse failed; elapsedRealtime counts from boot and does not
            // move when the device clock is changed.
            obtainDataLocalTime = SystemClock.elapsedRealtime();
        }

        /**
         * 获取capture剩余剩余时间，单位毫秒，为0表示fetch失败或大于排除误差范围或已经过期
         *
         * @return
         */
        public long obtainRemainTime() {
            // Example: itemCardTime "60000" checked 15000 ms after initTime gives 45000; a parsed
            // value of zero or less gives 0 at once.
            long remainTime = remainCardTime > 0 ? remainCardTime - (SystemClock.elapsedRealtime() - obtainDataLocalTime) : 0;
            return remainTime < 0 ? 0 : remainTime;
        }
    }
}
