/*
 * Logs a page view by uri and event name; the listener only signals completion, with no data.
 */
package com.melrovel.fu.service.business;

import com.melrovel.fu.service.business.base.BYBaseService;

public interface BYAnalysisServiceI {

    public void logPv(String uri,
                      String eventName,
                      BYBaseService.OnServiceRespListener<Void> listener);
}
