/*
 * Contract for user account actions: updating the avatar and sex, logging out, fetching user info
 * and changing the password. modifyPassword takes its listener type from a different BYBaseService
 * class than the other methods, so callers need that class's listener.
 */
package com.melrovel.fu.service.business;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.statistics.BYBaseService;

public interface BYUserServiceI {

    void updateUserInfo(BYBaseActivity activity, String headImgStr, int userSex, BYBaseService.OnServiceRespListener<Void> callback);

    void logout(BYBaseService.OnServiceRespListener<Void> callback);

    void requestUserInfo(BYBaseService.OnServiceRespListener<Void> callback);

    /**
     * Changes the signed-in user's password; the server checks the old password first.
     */
    void modifyPassword(BYBaseActivity activity, String phone, String newPassword, String oldPassword,
            com.melrovel.fu.service.business.base.BYBaseService.OnServiceRespListener<Void> callback);
}
