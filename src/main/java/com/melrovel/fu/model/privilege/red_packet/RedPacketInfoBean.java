package com.melrovel.fu.model.privilege.red_packet;

/**
 * Flags are strings compared by value, not booleans. A missing flag stays null and matches neither
 * "1" nor "0".
 */
public class RedPacketInfoBean {
    public String showDynamic;//红包入口是否动态展示，1-是 0-否
    public String showRedPacketAd;//是否展示特权红包广告, 1-展示 0-不展示
    public String showRedPacketAlert;//是否展示特权红包弹窗   1-展示 0-不展示
    public String redPacketId;// 特权红包id，展示广告，弹窗时必传，是特权红包展示的唯一标志
    public String redPacketPrice;//特权红包金额，广告后动态底条，和弹窗必须传
    public String redPacketAdImgUrl;//特权红包广告图片
    public String redPacketAlertBgImgUrl;//弹窗背景图
    public String redPacketAlertBtnBgImgUrl;//弹窗按钮背景图
    public String redPacketAlertBtnStr;//弹窗按钮文本
    public String redPacketGuideStr;//广告点关闭后，剩余的引导文本
}
