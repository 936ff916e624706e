/*
 * Holds one page of the friends' moments feed, along with page-level settings such as the title,
 * friend recommendations and contact-authorization prompts. recordRequestTime walks every moment
 * on the page and writes one shared timestamp onto its cards.
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.fu.business.friends.bean.BigVRecommend.BigVRecommendListBean;

import java.util.ArrayList;

public class MomentListModel{

    public String postLastId;

    public ArrayList<MomentInfoModel> friendsMomentList;

    public String isAuthorized; //是否已授权通讯录

    public String pageTitle; //导航栏标题

    public RecommendFriendInfoModel recommendFriendInfo; //推荐好友信息

    public String contactTipText;

    public String transparentParam;

    public String myFriendRouterUrl; //"我的好友路由

    public String refreshText;

    public String uuid;

    public String isShowAuthorizedDialog;

    public String isRecommendAboveMoment; //需判断好友是否推荐在前

    public String productPointIndex;

    public String advertisementPointIndex;

    public String userType;

    public String usualSpm;

    public String authorizedDialogImgUrl; //授权弹窗图片url

    public BigVRecommendListBean topRecommendInfo;

    public String recommandFriendMomentId;

    public FriendHomeEntraceInfo friendHomeEntraceInfo;

    /**
     * Reads System.currentTimeMillis once before the loop, so every card on the page gets the
     * identical value. The per-moment logic of MomentInfoModel.recordRequestTime is repeated
     * inline here instead of called.
     */
    public void recordRequestTime() {
        // With no list there is nothing to stamp, so it returns without reading the clock.
        if (friendsMomentList == null) return;
        long requestTime = System.currentTimeMillis();
        for (int i = 0; i < friendsMomentList.size(); i++) {
            MomentInfoModel momentModel = friendsMomentList.get(i);
            // A null entry is skipped instead of stopping the loop.
            if (momentModel == null) continue;
            //商品卡片记录请求时间
            if (momentModel.cardInfo != null && momentModel.cardInfo.timePreference != null) {
                momentModel.cardInfo.timePreference.requestTime = requestTime;
            }
            //组图商品卡片记录请求时间
            if (momentModel.imgCardList != null && momentModel.imgCardList.size() > 0) {
                for (int j = 0; j < momentModel.imgCardList.size(); j++) {
                    MomentCardInfoModel cardModel = momentModel.imgCardList.get(j);
                    if (cardModel != null && cardModel.timePreference != null) {
                        cardModel.timePreference.requestTime = requestTime;
                    }
                }
            }
        }
    }



}
