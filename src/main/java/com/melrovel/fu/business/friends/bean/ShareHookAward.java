/*
 * Serializable reward payload: a gold coin amount, a toast message, and a nested reward model that
 * is itself Serializable.
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsHeaderModel;

import java.io.Serializable;

public class ShareHookAward implements Serializable {
    /**
     * 金币
     */
    public String goldCoin;
    /**
     * 返回文案
     */
    public String toast;
    /**
     * 返回完成邀请后奖励
     */
    public MyFriendsHeaderModel.GetRewardModel getReward;
}
