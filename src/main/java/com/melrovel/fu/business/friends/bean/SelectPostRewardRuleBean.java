/*
 * Holds the reward and rule texts and a rule image for the selection post page.
 */
package com.melrovel.fu.business.friends.bean;

public class SelectPostRewardRuleBean {
    public String showRewardInfo;//是否展示奖品信息,"1"展示,"0"不展示
    public String rewardContent;//奖品文案
    public String ruleContent;//规则文案
    public String ruleImageUrl;//规则图片链接
}
