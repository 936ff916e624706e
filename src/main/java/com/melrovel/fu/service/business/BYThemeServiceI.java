/*
 * Theme calls keyed by an int theme id: one delivers a BYThemeInfo, the other logs a page view
 * with only completion reported.
 */
package com.melrovel.fu.service.business;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYThemeInfo;
import com.melrovel.fu.service.business.base.BYBaseService;

public interface BYThemeServiceI {

    public void requestLatestInfo(BYBaseActivity activity,int themeID,
                           BYBaseService.OnServiceRespListener<BYThemeInfo> listener);

    public void logPV(BYBaseActivity activity,int themeID,
                           BYBaseService.OnServiceRespListener<Void> listener);

}
