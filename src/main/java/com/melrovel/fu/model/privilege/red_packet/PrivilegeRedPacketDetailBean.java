/*
 * Aggregates one red-packet detail response: invite rewards, the base reward, share button, reward
 * dialog, recipient list and rules, plus an overdue router URL.
 */
package com.melrovel.fu.model.privilege.red_packet;

import java.util.List;

public class PrivilegeRedPacketDetailBean {
    public List<InviteRewardListBean> inviteRewardList;
    public BaseRewardInfoBean baseRewardInfo;
    public PrivilegeRedPacketDetailShareAgainBean shareBtnInfo;
    public RewardDialog rewardDialog;
    public OpenRedPacketPersonInfo openRedPacketPersonInfo;
    public String redPacketOverdueRouterUrl;
    public PrivilegeRedPacketDetailRuleBean ruleInfo;
}
