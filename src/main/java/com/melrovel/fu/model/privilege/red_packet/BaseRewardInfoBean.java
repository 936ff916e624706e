package com.melrovel.fu.model.privilege.red_packet;

import java.util.List;

/**
 * Subclasses BaseRewardBean only for its constants and nested types, which has no instance fields.
 * This class adds leftTimeForNotSend on top of the fields InviteRewardListBean also declares.
 */
public class BaseRewardInfoBean extends BaseRewardBean {
    public String rewardType;//奖励类型
    public String rewardReachStatus;//奖励观看状态  0:没完成领取任务  1完成领取任务未达到  2领取任务达到额度
    public String tipStr;//奖励无法领取的提示信息  为空则不显示
    public String btnText;//按钮文案
    public String btnEnable;//按钮是否可用

    public List<String> avatarImageUrls;
    public int avatarNum;

    public PrivilegeBean privilege;
    public CardBean card;
    public GoldBean gold;

    public long leftTimeForNotSend;//未发送才有   领取红包后 右上角的失效时间倒计时
    public String routerUrl;//路由

    public String isNeedCheck;//是否需要校验
    public String checkId;
    public String bgImageUrl;//达到的背景图
    public String bgGrayImageUrl;//未达到的背景图
}
