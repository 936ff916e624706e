package com.melrovel.play.api;

import com.melrovel.constants.API;

/**
 * Server addresses of the live quiz module. They go through API.buildAppApiUrl, so they follow the
 * app's API base setting.
 */
public class ApiUrls {
    // 绑定手机号状态
    public static final String checkBindPhoneUrl = API.buildAppApiUrl("/user/checkBindPhone.do");
    // 答题分享信息
    public static final String shareInfoUrl = API.buildAppApiUrl("/quiz/getShareInfo.do");
    // 奖励明细
    public static final String rewardDetailUrl = API.buildAppApiUrl("/quiz/getRewardDetail.do");
}
