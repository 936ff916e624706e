/*
 * Chat service contract tied to an activity: requestPwd delivers a String through its listener,
 * while login only signals completion.
 */
package com.melrovel.fu.service.business;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.service.business.base.BYBaseService;

public interface BYChatServiceI {

    public void requestPwd(BYBaseActivity activity,
                           BYBaseService.OnServiceRespListener<String> listener);

    public void login(BYBaseActivity activity,
                      BYBaseService.OnServiceRespListener<Void> listener);

}
