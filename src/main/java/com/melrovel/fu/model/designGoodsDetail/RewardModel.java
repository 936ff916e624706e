/*
 * Holds the tipping data for a design: candidate reward amounts, the tipper count and the tipper
 * avatars.
 */
package com.melrovel.fu.model.designGoodsDetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * rewardNumber is an int, so a missing key leaves it at 0.
 */
public class RewardModel {

    /**
     * 打赏金额随机值
     */
    @SerializedName("rewardMoney")
    public ArrayList<Integer> rewardMoney;

    /**
     * 打赏达人数量
     */
    @SerializedName("rewardNumber")
    public int rewardNumber;

    /**
     * 打赏人头像
     */
    @SerializedName("rewardAvatars")
    public List<String> rewardAvatars;

}
