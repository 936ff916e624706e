package com.melrovel.fu.service.business;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.statistics.BYBaseService;

/**
 * Account operations. Each one signals completion through a Void callback.
 */
public interface BYUserServiceI {

    void updateUserInfo(BYBaseActivity activity, String headImgStr, int userSex, BYBaseService.OnServiceRespListener<Void> callback);

    void logout(BYBaseService.OnServiceRespListener<Void> callback);

    void requestUserInfo(BYBaseService.OnServiceRespListener<Void> callback);
}
