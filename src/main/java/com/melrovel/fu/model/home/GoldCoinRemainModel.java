/*
 * A plain holder of type, reward description and introduction strings.
 */
package com.melrovel.fu.model.home;

/**
 * @desc 首页获取显币倒计时
 *
 */
public class GoldCoinRemainModel {

    public String type;
    public String rewardDesc;
    public String introduce;
}
