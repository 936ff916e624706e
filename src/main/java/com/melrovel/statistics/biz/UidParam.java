/*
 * Returns the uid of ApmClient's current user as is, without a null check.
 */
package com.melrovel.statistics.biz;

import com.melrovel.app.lib.apm.ApmClient;

/**
 * 描    述：用户 ID
 */

public class UidParam implements IBiParam {
    @Override
    public String getValidParam() {
        return ApmClient.getUser().getUid();
    }
}
