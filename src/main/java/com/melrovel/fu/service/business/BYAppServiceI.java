/*
 * Contract for saving a remark on an order, with a call that cancels the pending request.
 */
package com.melrovel.fu.service.business;

import com.melrovel.statistics.BYBaseService;

public interface BYAppServiceI {
    void saveRemark(String orderId, String text, BYBaseService.OnServiceRespListener<Void> callback);
    void cancelRequest();
}
