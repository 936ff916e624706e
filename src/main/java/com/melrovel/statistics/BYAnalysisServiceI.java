/*
 * Contract for reporting one page visit with optional extra text.
 */
package com.melrovel.statistics;

@Deprecated
public interface BYAnalysisServiceI {

    public void trackPageVisit(String pageId, String extra, BYBaseService.OnServiceRespListener<Void> listener);
}
