package com.melrovel.domain;

import java.io.Serializable;

/**
 * description:分享抽奖单独拿出来的javabean
 */

public class LotteryShareBean extends ShareSourceBean implements Serializable {
    public String lotteryTitle;//抽奖标题
    public String lotteryDes;//描述信息
    public String lotteryName;//本商品能合成的商品类别
    public String lotterySubname;//抽奖二级标题

    public String image;//抽奖合成结果 商品图片
    /**
     * A string code, compared as text, not a number.
     */
    public String isWin;//中奖类型 0:一等奖，1:二等奖，2:三等奖，3:没中奖
    /**
     * 无中奖时显示的内容
     */
    public String originatorName;// 发起人名称
    public String originatorIcon;// 发起人头像
    public String tips;// 文案 ...求助你免单
}
