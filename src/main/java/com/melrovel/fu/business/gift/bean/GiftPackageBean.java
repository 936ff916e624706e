/*
 * Holds one gift package list entry: the receivers, the package id, order and status, the goods
 * with their shelf status, and a button with a countdown. getRemainingTime relies on loadFinish
 * having stamped loadTime with the elapsed-realtime clock, and it subtracts the time passed since
 * that stamp from the server's remainingTime.
 */
package com.melrovel.fu.business.gift.bean;

import android.os.SystemClock;

import java.util.ArrayList;

public class GiftPackageBean {

    public ReceiverInfo receiversInfo;
    public GiftPackageInfo giftPackageInfo;
    public GoodsInfo goodsInfo;
    public GiftPackageBtn giftPackageBtn;

    public void loadFinish() {
        if (giftPackageBtn != null) {
            giftPackageBtn.loadTime = SystemClock.elapsedRealtime();
        }
    }

    public class ReceiverInfo {
        public ArrayList<String> receiverImgs;
        public String receiverText;
    }

    public class GiftPackageInfo {
        public String giftPackageId;
        public String orderId;
        public String giftPackageStatus; //3:待使用;4:部分使用;5:已使用
        public String routerUrl;
    }

    public class GoodsInfo {
        public String imageUrl;
        public String name;
        public String totalPriceStr;
        public String priceStr;
        public String priceCent;
        public String standards;
        public String suNum;
        public String shelfStatus; //1:正常; 11:系统下架; 2:已下架; -1:逻辑删除
    }

    public class GiftPackageBtn {
        /**
         * 上次加载完成时间
         */
        private long loadTime;
        /**
        * 剩余可使用时间，单位毫秒ms
        * 除服务端返回的时间差，本地的时间差也需要计算进去
         */
        public long remainingTime;
        public String remainingText;
        public String promptText;
        public String name;
        /**
         * 获取剩余时间 ： 减去刷新过程的时间差。
         * @return 最新倒计时时间
         */
        public long getRemainingTime() {
            long now = SystemClock.elapsedRealtime();
            // With loadTime 1000 and remainingTime 60000, a call at now 31000 returns 30000. From
            // 61000 on it returns 0, so the result is never negative.
            if (now < loadTime + remainingTime) {
                return loadTime + remainingTime - now;
            } else {
                return 0;
            }
        }
    }
}
