package com.melrovel.fu.model.privilege.red_packet;

/**
 * Amount and jump flag are strings, so convert them before arithmetic or boolean checks.
 */
public class RedPacketMiddlePageBean {
    public String bgImgUrl;//中间页背景图
    public String title;//中间页标题
    public String redPacketAmount;//中间页价格
    public String shareBtnImg;//中间页分享按钮背景图片
    public String shareBtnText;//中间页分享按钮文字，当没有图片时显示
    public String shouldJump;//是否需要跳转  1需要跳转 0不需要跳转
}
