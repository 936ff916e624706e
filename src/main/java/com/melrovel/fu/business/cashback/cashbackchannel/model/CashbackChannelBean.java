/*
 * Plain data holder for the channel page header: activity id, navigation title, rule link,
 * share-button and red-dot flags, activity status with its text, and the sort tab menu list. Flags
 * arrive as strings, so helper methods compare them with string constants.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.model;

import com.melrovel.fu.model.yqp.YqpChannelResultModel;

import java.util.List;

/**
 * FileName: CashbackChannelBean
 * Description: 频道页数据
 */

public class CashbackChannelBean {
    /**
     * {
     * "activityId": "111",
     * "navTitle": "还了吗\n",
     * "ruleRouterUrl": "路由",
     * "showShareBtn": "1",
     * "status": "1",  //1-未开始 2-进行中 3-已结束
     * "statusText":"团返金opop粉色"
     * "showMyCashBackRedDot":"2",
     * <p>
     * sortTab：[]
     */
    //活动状态状态
    public static final String STATUE_NOT_START = "1";
    public static final String STATUE_ONGOING = "2";
    public static final String STATUE_FINISH = "3";

    public String activityId;
    public String navTitle;
    public String ruleRouterUrl;
    public String showShareBtn;
    public String status;
    public String statusText;
    public String showMyCashBackRedDot;
    public List<YqpChannelResultModel.MenuPanelInfo> sortTabList;

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    public boolean showMyCashBackRedDot() {
        return "1".equals(showMyCashBackRedDot);
    }

}
