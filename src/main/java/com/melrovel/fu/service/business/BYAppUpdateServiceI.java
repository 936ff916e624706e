/*
 * Contract for asking the server about an app update, with the answer delivered through a
 * callback.
 */
package com.melrovel.fu.service.business;

import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.statistics.BYBaseService;

public interface BYAppUpdateServiceI {
    void checkAppUpdate(BYBaseService.OnServiceRespListener<BYAppUpdateInfo> callback);
}
