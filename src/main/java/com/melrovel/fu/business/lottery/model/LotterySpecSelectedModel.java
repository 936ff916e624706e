/*
 * Groups the data a lottery spec selection needs: images, a spec list, a map from String keys to
 * SuItemModel, button and status text, a routing link, a purchase limit, and the chosen SuData.
 */
package com.melrovel.fu.business.lottery.model;

import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;

import java.util.HashMap;
import java.util.List;

/**
 * 抽奖 规格选择model
 */
public class LotterySpecSelectedModel {

    /**
     * 规格选择类型
     */
    public String modelType;


    public List<String> imgList;

    public List<SpecModel> specList;

    public HashMap<String, SuItemModel> suMap;

    public String lotteryButtonText;

    public String lotteryStatus;

    public String lotteryStatusText;

    /**
     * 跳转链接
     */
    public String routerUrl;

    /**
     * 购买数量上限
     */
    public int limitNum;

    public static class SuData {

        public String suId;

        public String specKey;
    }

    /**
     * Is null unless set; when present, it holds suId and specKey as plain strings.
     */
    public SuData suData;

}
