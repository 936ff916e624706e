/*
 * Home screen requests bound to an activity; neither listener carries data back, only completion.
 */
package com.melrovel.fu.service.business;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.service.business.base.BYBaseService;

public interface BYHomeServiceI {

    /**
     * The Void listener means any loaded information is not passed back through this callback.
     */
    public void requestLatestInfo(BYBaseActivity activity,
                           BYBaseService.OnServiceRespListener<Void> listener);

    public void requestActivityInfo(BYBaseActivity activity,
                          BYBaseService.OnServiceRespListener<Void> listener);

}
