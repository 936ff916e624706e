/*
 * Reward dialog content: a background image, a reward type code and two text lines.
 */
package com.melrovel.fu.model.privilege.red_packet;

public class RewardDialog {
    public String bgImageUrl;
    public String rewardType;//奖励类型
    public String content1;
    public String content2;
}
