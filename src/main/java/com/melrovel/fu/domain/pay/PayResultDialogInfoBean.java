/*
 * Groups the optional popup payloads that may follow a payment: privilege greeting, item card,
 * returning-visitor gift, lucky-coin surprise, drainage, XBuy alert and entry, and red packet. Two
 * of them, the item card and privilege blocks, also track a countdown: initTime parses the server
 * duration and records the device's elapsed-real-time clock, and obtainRemainTime subtracts the
 * time passed since then. initTime must be called once after the data arrives; without it the
 * stored duration stays 0 and obtainRemainTime returns 0.
 */
package com.melrovel.fu.domain.pay;

import android.os.SystemClock;

import com.melrovel.fu.business.xbuy.bean.XBuyDeductionInfoBean;
import com.melrovel.fu.model.privilege.red_packet.RedPacketInfoBean;

/**
 * des:支付结果弹窗相关信息
 */
public class PayResultDialogInfoBean {

    /**
     * 特权问候弹窗相关信息
     */
    public PrivilegeDialogInfoBean privilegeInfo;
    /**
     * 双飞轮道具卡弹窗相关信息
     */
    public ItemCardDialogInfoBean itemCardInfo;

    /**
     * 新客礼包确认弹窗相关信息
     */
    public OldVisitorInfoBean oldVistorInfo;

    /**
     * 好运币三重惊喜相关信息
     */
    public WelfareInfo welfareInfo;

    /**
     * 引流信息
     */
    public DrainageInfo drainageInfo;

    /**
     * XBuy弹窗信息
     */
    public XBuyDeductionInfoBean xBuyAlertInfo;

    /**
     * Unlike xBuyAlertInfo, this block is declared in this file and carries only a display flag, a
     * route and an icon.
     */
    public XBuyEntraceInfo xBuyEntraceInfo;

    /**
     * 红包，新界面
     */
    public RedPacketInfoBean redPacketInfo;

    public static class XBuyEntraceInfo {
        /**
         * XBuy入口控制 1：展示
         */
        public String isShow;
        /**
         * XBuy入口路由
         */
        public String routerUrl;
        /**
         * XBuy入口图标
         */
        public String xBuyEntraceImageUrl;
    }

    public static class DrainageInfo {

        /**
         * Display flag, kept as a string like the other flags in this file.
         */
        public String isShow;
        /**
         * 引流类型 0本地url，1小程序
         */
        public String routerType;
        /**
         * 本地连接url
         */
        public String routerUrl;
        /**
         * 小程序原始Id，小程序appId，前往私域
         */
        public String miniAppId;
        /**
         * 前往企业微信
         */
        public String miniRouterUrl;
        /**
         * 弹框背景图图片链接
         */
        public String bgImgUrl;
    }

    /**
     * countDownTime stays a string here; nothing in this class parses it, unlike the item card and
     * privilege durations.
     */
    public static class OldVisitorInfoBean {
        /**
         * 控制弹框是否弹出 1：弹出
         */
        public String showAlert;
        /**
         * 控制弹框右上角关闭按钮是否可点 1：可点击
         */
        public String isCloseButtonEnable;
        /**
         * 倒计时
         */
        public String countDownTime;
        /**
         * 背景图地址链接
         */
        public String alertBgImgUrl;
        /**
         * 点击图片跳转路由
         */
        public String routerUrl;
        /**
         * 领取奖励类型
         */
        public String rewardType;
    }

    public static class ItemCardDialogInfoBean {

        /**
         * 控制双飞轮弹出弹框 1：弹出
         */
        public String showItemCardAd;
        /**
         * 道具卡名称
         */
        public String itemCardName;
        /**
         * 道具卡类型
         */
        public String itemCardType;
        /**
         * 道具卡Id
         */
        public String itemCardId;
        /**
         * 道具卡领取状态 0：失败 1：成功
         */
        public String itemCardStatus;
        /**
         * 道具卡领取时长
         */
        public String itemCardTime;
        /**
         * 点击图片跳转路由
         */
        public String routerUrl;

        /**
         * Device clock reading from SystemClock.elapsedRealtime, taken when initTime ran; the
         * countdown is measured from it.
         */
        private long obtainDataLocalTime;

        /**
         * Duration parsed from itemCardTime; it stays 0 if parsing fails or initTime is never
         * called.
         */
        private long remainCardTime;

        /**
         * 获取到数据时,需要初始化一次时间
         */
        public void initTime(){
            // A null or non-numeric itemCardTime makes parseLong throw; the trace is printed and
            // remainCardTime keeps its earlier value, which is 0 on a new object.
            try{
                remainCardTime = Long.parseLong(itemCardTime);

            }catch (Exception e){
                e.printStackTrace();
            }

            // Recorded even when parsing failed; elapsedRealtime counts from boot and ignores
            // wall-clock changes, so a user changing the system time does not shift the countdown.
            obtainDataLocalTime = SystemClock.elapsedRealtime();
        }

        public long obtainRemainTime(){
            long remainTime;
            // A non-positive duration means no countdown, so the clock is not read.
            if(remainCardTime <= 0 ){
                remainTime = 0;

            }else {
                // Example: duration 60000, initTime at clock 1000 and a call at clock 21000 give
                // 60000 - 20000 = 40000.
                remainTime = remainCardTime - (SystemClock.elapsedRealtime() - obtainDataLocalTime);
            }
            // Clamps to 0 once the elapsed time exceeds the duration, so callers never see a
            // negative value.
            if(remainTime < 0 ){
                remainTime = 0;
            }
            return remainTime;
        }

    }

    /**
     * Same countdown scheme as ItemCardDialogInfoBean, driven by privilegeTime.
     */
    public static class PrivilegeDialogInfoBean {
        /**
         * 控制特权问候弹出弹框  1:弹出
         */
        public String showPrivilegeAd;
        /**
         * 特权卡Id
         */
        public String privilegeId;
        /**
         * 特权卡领取状态 0:失败 1:成功
         */
        public String privilegeStatus;
        /**
         * 特权问候标题
         */
        public String privilegeTitle;
        /**
         * 特权问候领取时长
         */
        public String privilegeTime;
        /**
         * 点击图片跳转路由
         */
        public String routerUrl;

        private long obtainDataLocalTime;

        /**
         * Parsed privilegeTime in milliseconds; 0 until initTime succeeds.
         */
        private long remainPrivilegeTime;

        /**
         * 获取到数据时,需要初始化一次时间
         */
        public void initTime(){
            try{
                remainPrivilegeTime = Long.parseLong(privilegeTime);//单位ms

            }catch (Exception e){
                e.printStackTrace();
            }

            // Taken after parsing, so the countdown starts at this call rather than when the
            // server produced the data.
            obtainDataLocalTime = SystemClock.elapsedRealtime();
        }

        public long obtainRemainTime(){
            long remainTime;
            if(remainPrivilegeTime <= 0 ){
                remainTime = 0;

            }else {
                // Example: privilegeTime "5000", initTime at 2000 ms and a call at 3500 ms give
                // 5000 - 1500 = 3500 ms left.
                remainTime = remainPrivilegeTime - (SystemClock.elapsedRealtime() - obtainDataLocalTime);
            }
            if(remainTime < 0 ){
                remainTime = 0;
            }
            return remainTime;
        }

    }

    /**
     * showWelfareAd is a string flag like the others; the three contents are separate fields
     * rather than a list.
     */
    public static class WelfareInfo {
        /**
         * 是否显示好运币三重惊喜Ad
         */
        public String showWelfareAd;
        /**
         * 跳转路由
         */
        public String routerUrl;
        /**
         * 好运币三重惊喜标题
         */
        public String welfareTitle;
        /**
         * 好运币三重惊喜第一内容
         */
        public String welfareContentOne;
        /**
         * 好运币三重惊喜第二内容
         */
        public String welfareContentTwo;
        /**
         * 好运币三重惊喜第三内容
         */
        public String welfareContentThree;
    }

    /**
     * Carries just a privilegeStatus string, apart from the full PrivilegeDialogInfoBean.
     */
    public static class PrivilegeStatusBean {
        public String privilegeStatus;
    }

}
